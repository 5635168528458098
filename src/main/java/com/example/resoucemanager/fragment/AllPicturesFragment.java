/*
 * Lists every picture, opens one on a tap and offers an edit mode for copying, moving or deleting
 * checked rows. onCreateView attaches an ImagePresenter, wires the views and requests data. The
 * presenter replies through the BaseView callbacks: doBackGround replaces PicLists and afterPoste
 * passes it to AllpicturesAdapter. OpenEdit and CloseEdit switch the toolbar, the adapter
 * checkboxes and the isAllSelect flag together. The select-all icon and the adapter update each
 * other through setAllSelectImageResource and the CheckBoxSelectListener.
 */
package com.example.resoucemanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.resoucemanager.Entity.AllPictures;
import com.example.resoucemanager.Presenter.ImagePresenter;
import com.example.resoucemanager.R;
import com.example.resoucemanager.activity.SearchActivity;
import com.example.resoucemanager.adapter.AllpicturesAdapter;
import com.example.resoucemanager.listener.BaseView;
import com.example.resoucemanager.listener.CheckBoxSelectListener;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.MediaDataUtils;
import com.example.resoucemanager.widget.dialog.XfDialog;

import java.util.ArrayList;
import java.util.List;

public class AllPicturesFragment extends BaseFragment implements View.OnClickListener, BaseView<List<AllPictures>> {
    private RelativeLayout incloud_topbar;
    private ImageButton ib_back, ib_edit, ib_search;
    private TextView tv_ok;
    private LinearLayout include_function;
    private ImageView iv_allselect;
    private RelativeLayout rl_newcreate, rl_copy, rl_move, rl_rename_select, rl_delete;
    private ProgressBar pb_progress;
    /**
     * Attached in onCreateView and detached in onDestroy.
     */
    private ImagePresenter presenter;
    private boolean isAllSelect = false;
    private ListView smlv_all_pictures;
    /**
     * Empty until doBackGround swaps in the loaded pictures; the adapter built in initView keeps
     * this initial list until afterPoste calls setData.
     */
    private List<AllPictures> PicLists = new ArrayList<>();
    private AllpicturesAdapter allpicturesAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The presenter is attached before initView here, but no request is made until initData,
        // after the views exist.
        View view = inflater.inflate(R.layout.activity_all_pictures, container, false);
        presenter = new ImagePresenter(getActivity());
        presenter.attachView(this);
        initView(view);
        initData();
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dettachView();
    }

    /**
     * IS_NOTIFY is the value afterPoste treats as "data loaded".
     */
    private void initData() {
        presenter.getImageData(MediaDataUtils.IS_NOTIFY);
    }

    private void initView(View view) {
        incloud_topbar = (RelativeLayout) view.findViewById(R.id.incloud_topbar);
        // The title is set once and never touched again, so it is kept in a local variable, not a
        // field.
        TextView tv_name = (TextView) incloud_topbar.findViewById(R.id.tv_name);
        tv_name.setText(getString(R.string.pictures));

        ib_back = (ImageButton) incloud_topbar.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_edit = (ImageButton) incloud_topbar.findViewById(R.id.ib_edit);
        ib_edit.setOnClickListener(this);
        ib_search = (ImageButton) incloud_topbar.findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        tv_ok = (TextView) incloud_topbar.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        iv_allselect = (ImageView) incloud_topbar.findViewById(R.id.iv_allselect);
        iv_allselect.setOnClickListener(this);


        include_function = (LinearLayout) view.findViewById(R.id.include_function);
        rl_rename_select = (RelativeLayout) include_function.findViewById(R.id.rl_rename_select);
        // Rename and new-create are hidden on this screen, leaving copy, move and delete in the
        // function bar.
        rl_rename_select.setVisibility(View.GONE);
        rl_rename_select.setOnClickListener(this);

        rl_newcreate = (RelativeLayout) include_function.findViewById(R.id.rl_newcreate);
        rl_newcreate.setVisibility(View.GONE);
        rl_copy = (RelativeLayout) include_function.findViewById(R.id.rl_copy);
        rl_copy.setOnClickListener(this);
        rl_move = (RelativeLayout) include_function.findViewById(R.id.rl_move);
        rl_move.setOnClickListener(this);
        rl_delete = (RelativeLayout) include_function.findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        // Only this bar shows loading here; StartProgress and FinishProgress leave the screen
        // unchanged.
        pb_progress.setVisibility(View.GONE);


        smlv_all_pictures = (ListView) view.findViewById(R.id.smlv_all_pictures);
        smlv_all_pictures.setOnItemClickListener(allPicturesItemClickListener);
        smlv_all_pictures.setOnItemLongClickListener(longClickListener);
        // The adapter gets the application context, the initial empty list and selectListener for
        // select-all reports.
        allpicturesAdapter = new AllpicturesAdapter(mActivity.getApplicationContext(), PicLists);
        allpicturesAdapter.setCheckBoxSelectListener(selectListener);
        smlv_all_pictures.setAdapter(allpicturesAdapter);
    }

    private AdapterView.OnItemClickListener allPicturesItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In edit mode a tap toggles a checkbox; otherwise every picture, with no file-type
            // check, goes to the presenter with the activity as context.
            if (allpicturesAdapter != null && allpicturesAdapter.isOpenCheckBox()) {
                allpicturesAdapter.toggleCheckBox(position);
            } else {
                presenter.clickPosition(getActivity(), position, PicLists);
            }
        }
    };

    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            OpenEdit();
            // OpenEdit clears all checks first, so the pressed row is toggled after it and stays
            // checked.
            allpicturesAdapter.toggleCheckBox(position);
            // True consumes the long press so no click event follows and toggles the row back.
            return true;
        }
    };


    @Override
    public void beforePoste() {
        pb_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterPoste(boolean success, Integer result) {
        pb_progress.setVisibility(View.GONE);
        // The switch unboxes result, so null throws NullPointerException. Values other than
        // IS_DELETE and IS_NOTIFY only hide the progress bar.
        switch (result) {
            case MediaDataUtils.IS_NOTIFY://获得数据后更新界面
                // Needed because doBackGround replaced PicLists instead of filling the list the
                // adapter was built with.
                allpicturesAdapter.setData(PicLists);
                break;
            case MediaDataUtils.IS_DELETE://删除后调用
                // After a delete the list refreshes and edit mode closes whether or not it
                // succeeded.
                if (success) {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                }
                allpicturesAdapter.setData(PicLists);
                CloseEdit();
                break;

        }
    }

    @Override
    public void doBackGround(List<AllPictures> backData) {
        // Only the field changes; the list on screen updates when afterPoste runs.
        PicLists = backData;
    }

    @Override
    public void CopySuccess() {
        // Closing edit mode clears the rows that were checked for the copy.
        CloseEdit();
        Toast.makeText(mActivity.getApplicationContext(), getString(R.string.copy_sucess), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void NOCopyData() {
        Toast.makeText(mActivity.getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back://返回
                // Back leaves edit mode first and leaves the screen only when not editing.
                if (isOpenEdit) {
                    //关闭编辑模式
                    CloseEdit();
                } else {
                    //返回上一层
                    mActivity.onBackPressed();
                }
                break;
            case R.id.ib_edit://编辑
                OpenEdit();
                break;
            case R.id.tv_ok:
                CloseEdit();
                break;
            case R.id.iv_allselect://全选
                // Flipping the flag and calling the one-argument setter checks or clears every
                // row: true shows bnt_list_selected_p and runs ReceiveAllSelect.
                isAllSelect = !isAllSelect;
                setAllSelectImageResource(isAllSelect);
                break;
            case R.id.ib_search://搜索
                startActivity(new Intent(mActivity.getApplicationContext(), SearchActivity.class));
                break;
            // Both actions send the checked rows to presenter.copy. The CopyPathUtils TYPE set
            // afterwards, COPY_TYPE or MOVE_TYPE, is the only difference.
            case R.id.rl_copy://复制
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.COPY_TYPE);
                break;
            case R.id.rl_move://移动
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.MOVE_TYPE);
                break;
            case R.id.rl_delete://删除
                // Deletion waits for confirmation; checked rows are read only when OK is pressed.
                showDeleteDialog(getString(R.string.dialog_file));
                break;
        }
    }


    //删除
    private void showDeleteDialog(String type) {
        final XfDialog dialog = new XfDialog.Builder(getActivity()).create();
        dialog.show();
        // The layout is set after show(), so the lookups below search dialog_comman1.
        dialog.getWindow().setContentView(R.layout.dialog_comman1);
        TextView tvTitman = (TextView) dialog.findViewById(R.id.title);
        TextView okTv = (TextView) dialog.findViewById(R.id.l_ok);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.l_cancle);
        tvTitman.setText(String.format(getString(R.string.select_delete_or_not).trim(), type));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> mLists = allpicturesAdapter.getCheckBoxLists();
                // Nothing is deleted without a checked row; the dialog closes either way.
                if (mLists != null && mLists.size() > 0) {
                    // The presenter gets a new ArrayList of the current pictures, and the outcome
                    // comes back through afterPoste as IS_DELETE.
                    presenter.delete(MediaDataUtils.IS_DELETE, mLists, new ArrayList<>(PicLists));
                } else {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
                }
                dialog.cancel();
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    //当前是否为编辑模式
    private boolean isOpenEdit = false;

    private void CloseEdit() {
        //隐藏功能块
        hideTotalbarView(View.GONE, View.VISIBLE, View.INVISIBLE);
        allpicturesAdapter.openCheckBox(false);
        // The icon reset below then returns isAllSelect and the select-all icon to the unselected
        // state.
        allpicturesAdapter.CancelAllSelect();
        isAllSelect = false;
        setAllSelectImageResource(isAllSelect);
        isOpenEdit = false;
    }

    private void OpenEdit() {
        // Shows the function bar, OK and select-all, and hides search and edit.
        hideTotalbarView(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        allpicturesAdapter.openCheckBox(true);
        // Each entry into edit mode starts with nothing checked, because this call clears all
        // rows.
        isAllSelect = false;
        setAllSelectImageResource(isAllSelect);
        isOpenEdit = true;
    }


    //复制
    private void copy() {
       // Unlike delete, there is no empty check; the positions and the live PicLists go straight
       // to the presenter.
       List<Integer> mLists = allpicturesAdapter.getCheckBoxLists();
        presenter.copy(mLists, PicLists);
    }


    /**
     * functionStatus sets the function bar, searchAndEditStatus sets search and edit, and okStatus
     * sets OK and select-all. CloseEdit passes GONE, VISIBLE, INVISIBLE and OpenEdit passes
     * VISIBLE, INVISIBLE, VISIBLE.
     */
    private void hideTotalbarView(int functionStatus, int searchAndEditStatus, int okStatus) {
        include_function.setVisibility(functionStatus);
        ib_search.setVisibility(searchAndEditStatus);
        ib_edit.setVisibility(searchAndEditStatus);
        tv_ok.setVisibility(okStatus);
        iv_allselect.setVisibility(okStatus);
    }


    public void setAllSelectImageResource(boolean isAllSelect) {
        // Defaults isCHange to true so the rows follow the icon.
        setAllSelectImageResource(isAllSelect, true);
    }

    /**
     * 设置全选的button
     */
    public void setAllSelectImageResource(boolean isAllSelect, boolean isCHange) {
        if (isAllSelect) {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_p);
        } else {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_n);
        }
        // In this file isCHange is false only from selectListener, where the adapter already holds
        // the state and pushing it back would rerun select-all or clear-all.
        if (isCHange) {
            setAllSelectData(isAllSelect);
        }
    }

    public void setAllSelectData(boolean isAllSelect) {
        // Does nothing until initView has created the adapter.
        if (allpicturesAdapter != null) {
            if (isAllSelect) {
                allpicturesAdapter.ReceiveAllSelect();
            } else {
                allpicturesAdapter.CancelAllSelect();
            }
        }
    }

    private CheckBoxSelectListener selectListener = new CheckBoxSelectListener() {
        @Override
        public void CheckBoxSelect(boolean b) {
            // Keeps the flag in step so the next select-all tap flips from the state the adapter
            // reported.
            isAllSelect = b;
            setAllSelectImageResource(b, false);
        }
    };

    /**
     * This screen has no center progress bar, so both callbacks leave it unchanged.
     */
    @Override
    public void StartProgress() {

    }

    @Override
    public void FinishProgress() {

    }
}
