/*
 * Shows every song in a list where a tap plays it, and where an edit mode lets the user copy, move
 * or delete checked rows. onCreateView wires the views, attaches a MusicPresenter and asks it for
 * data. The presenter replies through the BaseView callbacks: doBackGround swaps in the new song
 * list and afterPoste hands it to AllMusicAdapter. OpenEdit and CloseEdit change toolbar
 * visibility, adapter checkboxes and the isAllSelect flag together. The select-all icon and the
 * adapter update each other: the icon pushes its state into the adapter, and the adapter's
 * CheckBoxSelectListener pushes its state back without triggering the icon's push again.
 */
package com.example.resoucemanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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

import com.example.resoucemanager.Entity.AllSong;
import com.example.resoucemanager.Presenter.MusicPresenter;
import com.example.resoucemanager.R;
import com.example.resoucemanager.activity.SearchActivity;
import com.example.resoucemanager.adapter.AllMusicAdapter;
import com.example.resoucemanager.listener.BaseView;
import com.example.resoucemanager.listener.CheckBoxSelectListener;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.MediaDataUtils;
import com.example.resoucemanager.widget.dialog.XfDialog;

import java.util.ArrayList;
import java.util.List;

public class AllMusicFragment extends BaseFragment implements View.OnClickListener, BaseView<List<AllSong>> {
    private RelativeLayout incloud_topbar;
    private ImageButton ib_back, ib_edit, ib_search;
    private TextView tv_name, tv_ok;
    private LinearLayout include_function;
    private ImageView iv_allselect;
    private RelativeLayout rl_newcreate, rl_copy, rl_move, rl_rename_select, rl_delete;
    /**
     * pb_progress is shown from beforePoste to afterPoste for one request; pb_center_progress
     * follows the separate StartProgress and FinishProgress callbacks.
     */
    private ProgressBar pb_progress, pb_center_progress;
    /**
     * Starts as an empty list so the adapter built in initView has a list to read before loading
     * ends. doBackGround later replaces this reference, which leaves the list given to the
     * adapter's constructor unchanged, so afterPoste must call setData.
     */
    private List<AllSong> MusicLists = new ArrayList<>();
    private ListView smlv_all_music;
    private AllMusicAdapter allMusicAdapter;
    /**
     * Created in onCreateView and detached in onDestroy; loading, play, copy and delete all go
     * through it.
     */
    private MusicPresenter presenter;
    //设置全选的按钮
    private boolean isAllSelect = false;


    /**
     * initView runs before the presenter is created and asked for data, so pb_progress and
     * allMusicAdapter already exist when beforePoste, doBackGround and afterPoste touch them.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_all_music, container, false);
        initView(view);
        presenter = new MusicPresenter(getActivity());
        presenter.attachView(this);
        initData();
        return view;
    }

    /**
     * Requests IS_NOTIFY, the value afterPoste handles as "data loaded".
     */
    private void initData() {
        //开始加载数据
        presenter.getMusicData(MediaDataUtils.IS_NOTIFY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call made in onCreateView.
        presenter.dettachView();
    }

    //初始化控件
    private void initView(View view) {
        incloud_topbar = (RelativeLayout) view.findViewById(R.id.incloud_topbar);
        tv_name = (TextView) incloud_topbar.findViewById(R.id.tv_name);
        tv_name.setText(getString(R.string.song));

        ib_back = (ImageButton) incloud_topbar.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_edit = (ImageButton) incloud_topbar.findViewById(R.id.ib_edit);
        ib_edit.setOnClickListener(this);
        ib_search = (ImageButton) incloud_topbar.findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        //确认
        tv_ok = (TextView) incloud_topbar.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        //全选
        iv_allselect = (ImageView) incloud_topbar.findViewById(R.id.iv_allselect);
        iv_allselect.setOnClickListener(this);

        //加载 file文件编辑功能
        include_function = (LinearLayout) view.findViewById(R.id.include_function);
        rl_rename_select = (RelativeLayout) include_function.findViewById(R.id.rl_rename_select);
        // Renaming and creating new items are not offered here, so both entries of the shared
        // function bar are hidden, leaving copy, move and delete.
        rl_rename_select.setVisibility(View.GONE);
        rl_rename_select.setOnClickListener(this);

        rl_newcreate = (RelativeLayout) include_function.findViewById(R.id.rl_newcreate);
        rl_newcreate.setVisibility(View.GONE);
        //复制
        rl_copy = (RelativeLayout) include_function.findViewById(R.id.rl_copy);
        rl_copy.setOnClickListener(this);
        //移动
        rl_move = (RelativeLayout) include_function.findViewById(R.id.rl_move);
        rl_move.setOnClickListener(this);
        //删除
        rl_delete = (RelativeLayout) include_function.findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);

        //进度条
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        // Both bars start hidden and only presenter callbacks show them.
        pb_progress.setVisibility(View.GONE);
        //子线程获取缓慢提示
        pb_center_progress = (ProgressBar) view.findViewById(R.id.pb_center_progress);
        pb_center_progress.setVisibility(View.GONE);

        smlv_all_music = (ListView) view.findViewById(R.id.smlv_all_music);
        // Whether a tap or long press checks a row or acts on it depends on whether the adapter's
        // checkboxes are open.
        smlv_all_music.setOnItemClickListener(allMusicItemClickListener);
        smlv_all_music.setOnItemLongClickListener(longClickListener);
        // The adapter gets the application context and the still-empty MusicLists; selectListener
        // lets it report select-all changes back to the icon.
        allMusicAdapter = new AllMusicAdapter(mActivity.getApplicationContext(), MusicLists);
        allMusicAdapter.setCheckBoxSelectListener(selectListener);
        smlv_all_music.setAdapter(allMusicAdapter);
    }

    //adapter data 中的点击事件
    private AdapterView.OnItemClickListener allMusicItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //编辑模式下点击的时候改变checkBox的状态
            if (allMusicAdapter != null && allMusicAdapter.isOpenCheckBox()) {
                // In edit mode a tap only toggles the row's checkbox and never plays the song.
                allMusicAdapter.toggleCheckBox(position);
            } else {
                // Paths ending in .iso get a toast instead, so song.iso never reaches the
                // presenter. endsWith is case-sensitive, so a path ending in .ISO is still handed
                // over, with its index and the whole list.
                if (!MusicLists.get(position).getPath().endsWith(".iso")) {
                    //当点击的时候进行播放,param1 上下文对象 param2 点击的下标 param3 传入的集合
                    presenter.clickPosition(getActivity().getApplicationContext(), position, MusicLists);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.localMusic_undefine), Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    //listview 的长按事件
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            /**打开编辑模式
             * 隐藏 编辑按钮，显示确认和选中的带个选择框
             */
            OpenEdit();
            // OpenEdit clears every check through setAllSelectImageResource(false), so the pressed
            // row is toggled afterwards; in the reverse order its new check would be wiped at
            // once.
            allMusicAdapter.toggleCheckBox(position);
            // Returning true consumes the long press, so the item click listener does not also
            // fire and toggle the same row back.
            return true;
        }
    };

    /**
     * 数据加载完成的时候会回执此方法
     * @param success 是否成功
     * @param type 操作的类型
     */
    @Override
    public void afterPoste(boolean success, Integer type) {
        //结束进度条
        pb_progress.setVisibility(View.GONE);
        // The switch unboxes type, so a null value throws NullPointerException. Any value other
        // than IS_DELETE or IS_NOTIFY only hides the progress bar.
        switch (type) {
            case MediaDataUtils.IS_NOTIFY://获得数据后更新界面
                // doBackGround has already replaced MusicLists, so setData is what hands the
                // loaded songs to the adapter.
                allMusicAdapter.setData(MusicLists);
                break;
            case MediaDataUtils.IS_DELETE://删除后调用
                // The toast reports the outcome. Then the list is refreshed and edit mode closed
                // whether or not the delete succeeded, which clears the checks.
                if (success) {
                    //如果操作成功的话，进行提示
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                } else {
                    //失败的话
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                }
                //更新数据
                allMusicAdapter.setData(MusicLists);
                //关闭编辑模式
                CloseEdit();

                break;
            default:
                break;
        }
    }

    /**
     * 加载数据之前执行
     */
    @Override
    public void beforePoste() {
        pb_progress.setVisibility(View.VISIBLE);
    }

    /**
     * 接收子线程加载的数据
     * @param musicLists 加载到的数据
     */
    @Override
    public void doBackGround(List<AllSong> musicLists) {
        // Only swaps the field; nothing on screen changes until afterPoste calls setData with this
        // list.
        MusicLists = musicLists;
    }

    /**
     * 复制成功的回调
     */
    @Override
    public void CopySuccess() {
        // Edit mode closes before the toast, clearing the rows that were checked for the copy.
        CloseEdit();
        Toast.makeText(mActivity.getApplicationContext(), getString(R.string.copy_sucess), Toast.LENGTH_SHORT).show();
    }

    /**
     * 子线程加载数据的时候显示中间的progress
     * 此方法是开始执行
     */
    @Override
    public void StartProgress() {
        pb_center_progress.setVisibility(View.VISIBLE);
    }

    /**
     * 进行子线程数据加载
     * 此方法是结束执行的回调
     */
    @Override
    public void FinishProgress() {
        pb_center_progress.setVisibility(View.GONE);
    }

    /**
     * 没有选中需要复制的数据而提示的操作
     */
    @Override
    public void NOCopyData() {
        // Uses the same message the delete dialog shows when nothing is checked.
        Toast.makeText(mActivity.getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back://返回
                Log.i("zxy - ", " back " + IsOpenEdit);
                // While editing, the back button leaves edit mode instead of leaving the screen.
                if (IsOpenEdit) {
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
                // Flips the stored state. The one-argument setAllSelectImageResource passes
                // isChanged as true, so every row follows: false becomes true, the icon turns to
                // bnt_list_selected_p and ReceiveAllSelect runs.
                isAllSelect = !isAllSelect;
                setAllSelectImageResource(isAllSelect);
                break;
            case R.id.ib_search://搜索
                startActivity(new Intent(mActivity.getApplicationContext(), SearchActivity.class));
                break;
            case R.id.rl_copy://复制
                // Copy and move both pass the checked rows to presenter.copy. They differ only in
                // the TYPE set on CopyPathUtils afterwards: COPY_TYPE or MOVE_TYPE.
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.COPY_TYPE);
                break;
            case R.id.rl_move://移动
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.MOVE_TYPE);
                break;
            case R.id.rl_delete://删除
                // Deletion waits for a confirmation dialog; the checked rows are read only when OK
                // is pressed.
                showDeleteDialog(getString(R.string.dialog_file));
                break;
            default:
                break;
        }
    }

    //删除
    private void showDeleteDialog(String type) {
        final XfDialog dialog = new XfDialog.Builder(getActivity()).create();
        dialog.show();
        // The custom layout is set after show(), and the findViewById calls below run after it, so
        // they search dialog_comman1.
        dialog.getWindow().setContentView(R.layout.dialog_comman1);
        TextView tvTitman = (TextView) dialog.findViewById(R.id.title);
        TextView okTv = (TextView) dialog.findViewById(R.id.l_ok);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.l_cancle);
        // The trimmed select_delete_or_not string is used as a format pattern with type as its
        // argument.
        tvTitman.setText(String.format(getString(R.string.select_delete_or_not).trim(), type));
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> mLists = allMusicAdapter.getCheckBoxLists();
                // With no checked rows the presenter is not called and a toast asks for a
                // selection; the dialog closes in both cases.
                if (mLists != null && mLists.size() > 0) {
                    // The presenter gets a new ArrayList holding the current songs rather than the
                    // MusicLists field itself; the outcome comes back through afterPoste with
                    // IS_DELETE.
                    presenter.delete(MediaDataUtils.IS_DELETE, mLists, new ArrayList<>(MusicLists));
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
    private boolean IsOpenEdit = false;

    private void CloseEdit() {
        //隐藏功能块
        hiddenView(View.GONE, View.VISIBLE, View.INVISIBLE);
        //取消选中
        allMusicAdapter.CancelAllSelect();
        //关闭选择框
        allMusicAdapter.openCheckBox(false);

        isAllSelect = false;
        // Resets the icon; with isChanged true this also runs CancelAllSelect through
        // setAllSelectData.
        setAllSelectImageResource(isAllSelect);

        IsOpenEdit = false;
    }

    private void OpenEdit() {
        //显示功能块
        hiddenView(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        //显示选择框
        allMusicAdapter.openCheckBox(true);

        isAllSelect = false;
        // Each entry into edit mode starts with no row checked, because this call clears them all.
        setAllSelectImageResource(isAllSelect);

        IsOpenEdit = true;
    }

    //复制
    private void copy() {
        // Unlike delete, no empty check is made here; the positions and the live MusicLists go
        // straight to the presenter.
        ArrayList<Integer> mLists = allMusicAdapter.getCheckBoxLists();
        presenter.copy(mLists, MusicLists);
    }

    /**
     * 控制界面隐藏时的控件显示隐藏
     * @param function 功能块
     * @param IfedEidit 编辑和搜索按钮
     * @param ok 确定按钮和全选按钮
     */
    private void hiddenView(int function, int IfedEidit, int ok) {
        //隐藏或显示功能块
        include_function.setVisibility(function);
        //搜索按钮和编辑按钮
        ib_search.setVisibility(IfedEidit);
        ib_edit.setVisibility(IfedEidit);
        //确定按钮和全选按钮
        tv_ok.setVisibility(ok);
        iv_allselect.setVisibility(ok);
    }

    /**
     * 设置当前全选的数据
     * @param isAllSelect 全选的状态
     */
    public void setAllSelectImageResource(boolean isAllSelect) {
        // Defaults isChanged to true, so the adapter's rows follow the icon.
        setAllSelectImageResource(isAllSelect, true);
    }

    /**
     * 设置全选的image图标
     * @param isAllSelect 是否为全选
     * @param isChanged 是否同步修改数据的选中状态
     */
    public void setAllSelectImageResource(boolean isAllSelect, boolean isChanged) {
        if (isAllSelect) {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_p);
        } else {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_n);
        }
        // In this file isChanged is false only from selectListener, where the adapter itself
        // reported the state. Pushing that state back would rerun select-all or clear-all;
        // checking the last unchecked row by hand should only turn the icon on.
        if (isChanged) {
            setAllSelectData(isAllSelect);
        }
    }

    /**
     * 设置当前数据是否被全选
     * @param isAllSelect true 全选 false 取消全选
     */
    public void setAllSelectData(boolean isAllSelect) {
        // Does nothing until initView has created the adapter.
        if (allMusicAdapter != null) {
            if (isAllSelect) {
                allMusicAdapter.ReceiveAllSelect();
            } else {
                allMusicAdapter.CancelAllSelect();
            }
        }
    }

    /**
     * 全选和取消全选的监控回调
     */
    private CheckBoxSelectListener selectListener = new CheckBoxSelectListener() {
        @Override
        public void CheckBoxSelect(boolean isAllSelect) {
            // Keeps the flag in step, so the next tap on iv_allselect flips from the real state.
            // If the user checked every row by hand, the flag is true and a tap clears them all.
            AllMusicFragment.this.isAllSelect = isAllSelect;
            setAllSelectImageResource(isAllSelect, false);
        }
    };

}
