/*
 * Shows the user's word documents in a list and runs an edit mode where rows carry checkboxes, can
 * all be selected, and can be deleted, copied or moved through WordsPresenter. The fragment is the
 * presenter's view: beforePoste shows the progress bar, doBackGround replaces wordsLists, and
 * afterPoste hides the bar and gives wordsLists to the adapter according to the request type. Edit
 * mode is shared state across OpenEdit, CloseEdit, the back button and the list listeners, kept in
 * isOpenEdit, isAllSelect and the adapter's checkbox state. The presenter is attached in onCreate
 * and detached in onDestroy, and the views must exist before the first load is requested.
 */
package com.example.resoucemanager.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.example.resoucemanager.Entity.AllWords;
import com.example.resoucemanager.Presenter.WordsPresenter;
import com.example.resoucemanager.R;
import com.example.resoucemanager.activity.SearchActivity;
import com.example.resoucemanager.adapter.AllWordsAdapter;
import com.example.resoucemanager.listener.BaseView;
import com.example.resoucemanager.listener.CheckBoxSelectListener;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.MediaDataUtils;
import com.example.resoucemanager.widget.dialog.XfDialog;

import java.util.ArrayList;
import java.util.List;

public class AllWordsFragment extends BaseFragment implements View.OnClickListener,BaseView<List<AllWords>> {

    private RelativeLayout incloud_topbar;
    private ImageButton ib_back;
    private ImageButton ib_edit;
    private ImageButton ib_search;
    private TextView tv_ok;
    private ImageView iv_allselect;
    private LinearLayout include_function;
    private RelativeLayout rl_rename_select;
    private RelativeLayout rl_newcreate;
    private RelativeLayout rl_copy;
    private RelativeLayout rl_move;
    private RelativeLayout rl_delete;
    private ProgressBar pb_progress;
    private ListView smlv_all_words;
    /**
     * Starts empty and is replaced whole by doBackGround; nothing here edits it in place, and the
     * adapter only sees a new list when setData is called.
     */
    private List<AllWords> wordsLists=new ArrayList<AllWords>();
    private AllWordsAdapter allWordsAdapter;
    /**
     * Mirrors the select-all icon; OpenEdit, CloseEdit and the adapter's select listener all reset
     * or overwrite it.
     */
    private boolean isAllSelect=false;
    private WordsPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaching here lets presenter callbacks reach this fragment before any view exists,
        // which is why onCreateView builds the views before it asks for data.
        presenter=new WordsPresenter(getActivity());
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy so the presenter stops calling back into a fragment whose
        // views are gone.
        presenter.dettachView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fragment lifecycle runs onAttach before onCreate, so BaseFragment.onCreate sets
        // mActivity again from getActivity() afterwards.
        mActivity= (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_all_words,container,false);
        // initView must run before initData because beforePoste and afterPoste use pb_progress and
        // allWordsAdapter, which are null until initView assigns them.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Load request with IS_NOTIFY; afterPoste treats IS_NOTIFY as a plain refresh.
        presenter.getWordsData(MediaDataUtils.IS_NOTIFY);
    }

    private void initView(View view) {
        incloud_topbar = (RelativeLayout) view.findViewById(R.id.incloud_topbar);
        TextView tv_name= (TextView) incloud_topbar.findViewById(R.id.tv_name);
        tv_name.setText(getString(R.string.words));
        ib_back= (ImageButton) incloud_topbar.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        ib_edit= (ImageButton) incloud_topbar.findViewById(R.id.ib_edit);
        ib_edit.setOnClickListener(this);
        ib_search= (ImageButton) incloud_topbar.findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);
        tv_ok= (TextView) incloud_topbar.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        iv_allselect= (ImageView) incloud_topbar.findViewById(R.id.iv_allselect);
        iv_allselect.setOnClickListener(this);
        include_function= (LinearLayout) view.findViewById(R.id.include_function);
        rl_rename_select = (RelativeLayout) include_function.findViewById(R.id.rl_rename_select);
        // The rename and new-create entries are hidden, so edit mode offers only copy, move and
        // delete here.
        rl_rename_select.setVisibility(View.GONE);
        rl_rename_select.setOnClickListener(this);
        rl_newcreate = (RelativeLayout) include_function.findViewById(R.id.rl_newcreate);
        rl_newcreate.setVisibility(View.GONE);
        rl_copy = (RelativeLayout) include_function.findViewById(R.id.rl_copy);
        rl_copy.setOnClickListener(this);
        rl_move= (RelativeLayout) include_function.findViewById(R.id.rl_move);
        rl_move.setOnClickListener(this);
        rl_delete= (RelativeLayout) include_function.findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
        pb_progress.setVisibility(View.GONE);
        smlv_all_words= (ListView) view.findViewById(R.id.smlv_all_words);
        smlv_all_words.setOnItemClickListener(allWordsItemClickListener);
        smlv_all_words.setOnItemLongClickListener(longClickListener);
        // The adapter starts with the empty initial list; loaded data reaches it later through
        // setData in afterPoste.
        allWordsAdapter=new AllWordsAdapter(mActivity.getApplicationContext(),wordsLists);
        // Lets the adapter report whether every row is now checked, which selectListener copies
        // into isAllSelect and the icon.
        allWordsAdapter.setCheckBoxSelectListener(selectListener);
        smlv_all_words.setAdapter(allWordsAdapter);
    }

    @Override
    public void StartProgress() {

    }

    @Override
    public void beforePoste() {
        pb_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterPoste(boolean isSuccess, Integer type) {
        // The progress bar is hidden for every request type, including ones the switch ignores.
        pb_progress.setVisibility(View.GONE);
        switch (type){
            // IS_DELETE is the delete result: report it, refresh the list and leave edit mode.
            case MediaDataUtils.IS_DELETE:
                if (isSuccess) {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity.getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                }
                allWordsAdapter.setData(wordsLists);
                CloseEdit();
                break;
            case MediaDataUtils.IS_NOTIFY:
                allWordsAdapter.setData(wordsLists);
                break;
            default:
                break;
        }
    }

    @Override
    public void FinishProgress() {

    }

    @Override
    public void doBackGround(List<AllWords> allWords) {
        // Only stores the result; the list shown does not change until afterPoste passes
        // wordsLists to the adapter.
        wordsLists=allWords;
    }

    @Override
    public void CopySuccess() {
        // Leaving edit mode also clears every checkbox, so a finished copy leaves no rows
        // selected.
        CloseEdit();
        Toast.makeText(mActivity.getApplicationContext(), getString(R.string.copy_sucess), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void NOCopyData() {
        Toast.makeText(mActivity.getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
    }

    private AdapterView.OnItemClickListener allWordsItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // In edit mode a tap toggles that row's checkbox; outside it a tap only shows a toast
            // and opens nothing.
            if (allWordsAdapter != null && allWordsAdapter.isOpenCheckBox()) {
                allWordsAdapter.toggleCheckBox(i);
            } else {
                Toast.makeText(mActivity.getApplicationContext(), getString(R.string.toast_no_support_diaplay), Toast.LENGTH_SHORT).show();
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_back:
                // The first back press leaves edit mode and only a press outside edit mode goes
                // back in the activity.
                if(isOpenEdit){
                    CloseEdit();
                }else{
                    mActivity.onBackPressed();
                }
                break;
            case R.id.ib_edit:
                OpenEdit();
                break;
            case R.id.tv_ok:
                CloseEdit();
                break;
            case R.id.ib_search:
                startActivity(new Intent(mActivity.getApplicationContext(),SearchActivity.class));
                break;
            case R.id.iv_allselect:
                // The one-argument setAllSelectImageResource also syncs the adapter, so a tap
                // selects every row when it becomes true and clears all when false.
                isAllSelect=!isAllSelect;
                setAllSelectImageResource(isAllSelect);
                break;
            case R.id.rl_delete:
                showDeleteDialog(getString(R.string.dialog_file));
                break;
            case R.id.rl_copy:
                // copy hands the checked rows to the presenter; the CopyPathUtils type set
                // afterwards is the only thing that tells a copy from a move.
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.COPY_TYPE);
                break;
            case R.id.rl_move:
                // Same call as the copy case; only MOVE_TYPE on the next line differs.
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.MOVE_TYPE);
                break;
        }
    }

    private void showDeleteDialog(String deleteype) {
        final XfDialog dialog = new XfDialog.Builder(getActivity()).create();
        dialog.show();
        // findViewById on the dialog searches this layout, so the three lookups below must follow
        // setContentView.
        dialog.getWindow().setContentView(R.layout.dialog_comman1);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView l_ok = (TextView) dialog.findViewById(R.id.l_ok);
        TextView l_cancle = (TextView) dialog.findViewById(R.id.l_cancle);
        // The trimmed format string gets deleteype in its placeholder; here it is always called
        // with R.string.dialog_file.
        title.setText(String.format(getString(R.string.select_delete_or_not).trim(), deleteype));
        l_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read when OK is pressed, so rows checked after the dialog opened
                // are included.
                List<Integer> checkPosition = allWordsAdapter.getCheckBoxLists();//得到选中数据
                if (checkPosition != null && checkPosition.size() > 0) {
                    // A new list is passed so the presenter holds its own list even if
                    // doBackGround later replaces wordsLists; its result comes back as afterPoste
                    // with IS_DELETE.
                    presenter.delete(MediaDataUtils.IS_DELETE,checkPosition,new ArrayList<>(wordsLists));
                } else {
                    Toast.makeText(mActivity.getApplicationContext(),getString(R.string.allmusic_mast_select),Toast.LENGTH_SHORT).show();
                }
                // The dialog closes whether or not a delete was requested.
                dialog.cancel();
            }
        });

        l_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 关闭编辑模式
     **/
    private void CloseEdit() {
        // Hides the function bar, shows search and edit, and makes OK and select-all INVISIBLE so
        // the top bar keeps its layout space.
        hideView(View.GONE,View.VISIBLE,View.INVISIBLE);
        allWordsAdapter.openCheckBox(false);
        allWordsAdapter.CancelAllSelect();//恢复初始状态
        isAllSelect = false;
        // With the one-argument overload this calls CancelAllSelect on the adapter again after the
        // line above.
        setAllSelectImageResource(isAllSelect);
        isOpenEdit=false;
    }

    /**
     * 打开编辑模式
     **/
    private void OpenEdit() {
        /*打开编辑状态*/
        hideView(View.VISIBLE,View.INVISIBLE,View.VISIBLE);
        // Nothing here clears old checks directly; setAllSelectImageResource(false) below does it
        // through setAllSelectData.
        allWordsAdapter.openCheckBox(true);
        isAllSelect=false;
        setAllSelectImageResource(isAllSelect);
        // The back button reads this flag to decide whether to leave edit mode or go back.
        isOpenEdit=true;
    }

    /**
     * 复制处理
     * **/
    private void copy() {
        List<Integer> checkPosition = allWordsAdapter.getCheckBoxLists();//得到选中数据
        // Passes wordsLists itself together with the checked positions; the type set after this
        // call in onClick decides between copy and move.
        presenter.copy(checkPosition,wordsLists);
    }
    /**
     * 显示和隐藏控件
     *
     * @param bottom  编辑功能界面
     * @param ok      编辑按钮
     * @param checkbox 编辑时选择标识
     */
    private void hideView(int bottom, int ok, int checkbox) {
        include_function.setVisibility(bottom);
        // The single ok value drives both the search and edit buttons, so they are always shown or
        // hidden together.
        ib_search.setVisibility(ok);
        ib_edit.setVisibility(ok);
        tv_ok.setVisibility(checkbox);
        iv_allselect.setVisibility(checkbox);
    }

    private AdapterView.OnItemLongClickListener longClickListener=new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A long press enters edit mode and then toggles the pressed row, so that row ends up
            // checked after OpenEdit cleared every selection.
            OpenEdit();
            allWordsAdapter.toggleCheckBox(i);
            // Returning true consumes the event, so the item click listener does not run too and
            // toggle the row back.
            return true;
        }
    };
    /**
     * Only OpenEdit and CloseEdit change it; it starts false, so the fragment opens outside edit
     * mode.
     */
    private boolean isOpenEdit=false;
    private CheckBoxSelectListener selectListener=new CheckBoxSelectListener() {
        @Override
        public void CheckBoxSelect(boolean boo) {
            // The select-all state and icon follow the adapter's; passing true would feed it back
            // into setAllSelectData and select or clear every row.
            isAllSelect = boo;
            setAllSelectImageResource(boo, false);
        }
    };
    /**
     * The usual path: update the icon and push the same state into the adapter.
     */
    public void setAllSelectImageResource(boolean isAllSelect) {
        setAllSelectImageResource(isAllSelect, true);
    }

    /**
     * Passing false for isSetSelectData changes only the icon, which stops the adapter's own
     * report from looping back into it.
     */
    public void setAllSelectImageResource(boolean isAllSelect, boolean isSetSelectData) {
        if (isAllSelect) {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_p);
        } else {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_n);
        }
        if (isSetSelectData) {
            setAllSelectData(isAllSelect);
        }
    }

    public void setAllSelectData(boolean isAllSelect) {
        // The adapter is null until initView runs, and then the call does nothing.
        if (allWordsAdapter != null) {
            if (isAllSelect) {

                allWordsAdapter.ReceiveAllSelect();
            } else {
                allWordsAdapter.CancelAllSelect();
            }
        }
    }
}
