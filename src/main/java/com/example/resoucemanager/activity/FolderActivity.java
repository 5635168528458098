/*
 * Shows one storage folder as a list and lets the user enter subfolders, open songs, images and
 * APK files, and select entries to rename, create, copy, move, paste or delete. Each folder load
 * runs on a single-thread executor through UnfoldedData, which replaces FolderLists and refills
 * ImageLists; results reach the views through mHandler messages, with DATA_START to begin a load
 * and DATA_FINISH to show it. backStack records the visited paths, and onBack pops one and loads
 * its parent. File operations pass through OperatingFile, which checks the two storage access
 * flags and then calls FolderPresenter; the presenter's results come back through the FolderView
 * callbacks. The shared CopyPathUtils instance holds the pending copy or move paths and decides
 * which top-bar buttons are shown.
 */
package com.example.resoucemanager.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.Entity.Stack;
import com.example.resoucemanager.Presenter.FolderPresenter;
import com.example.resoucemanager.R;
import com.example.resoucemanager.adapter.FolderAdapter;
import com.example.resoucemanager.listener.CheckBoxSelectListener;
import com.example.resoucemanager.listener.DialogClickListener;
import com.example.resoucemanager.listener.FolderView;
import com.example.resoucemanager.listener.ProgressListener;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.FolderDataUtils;
import com.example.resoucemanager.utils.FunctionUtils;
import com.example.resoucemanager.utils.Futils;
import com.example.resoucemanager.widget.dialog.BaseDialog;
import com.example.resoucemanager.widget.dialog.FileOrFolderDialog;
import com.example.resoucemanager.widget.dialog.NewCreateDialog;
import com.example.resoucemanager.widget.dialog.ProgressDialog;
import com.example.resoucemanager.widget.dialog.ReNameDialog;
import com.example.resoucemanager.widget.dialog.XfDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Implements FolderView so that the attached FolderPresenter can report delete, create, copy,
 * paste or move, and rename results back here.
 */
public class FolderActivity extends ParentBaseActivity implements View.OnClickListener, FolderView {

    private static final String TAG = FolderActivity.class.getSimpleName();

    /**
     * Message codes for mHandler. DATA_START and DATA_FINISH drive folder loading, PROGRESS_START
     * and PROGRESS_ING drive the transfer dialog, and LOADING_START and LOADING_FINISH toggle the
     * small spinner.
     */
    private static final int DATA_START = 1;

    private static final int DATA_FINISH = 2;

    private static final int PROGRESS_ING = 3;

    private static final int PROGRESS_START = 4;

    private static final int PROGRESS_FINISH = 5;

    private static final int PROGRESS_FAIL = 6;

    private static final int LOADING_START = 7;

    private static final int LOADING_FINISH = 8;

    private static final int ITEM_PLAY_SONG = 9;

    /**
     * Operation codes for OperatingFile. Each one selects a branch of its switch.
     */
    private static final int OPERATE_FILE_DELETE = 35;

    private static final int OPERATE_FILE_CREATE_NEW_FOLDER = 36;

    private static final int OPERATE_FILE_MOVE_AND_COPY = 37;

    private static final int OPERATE_FILE_RENAME = 39;

    private RelativeLayout incloud_topbar;

    private ImageButton ib_back;

    private ImageButton ib_edit;

    private ImageButton ib_search;

    private TextView tv_ok;

    private ImageButton ib_paste_move;

    private ImageButton ib_cancel_copy;

    private ListView smlv_all_folder;

    private ProgressBar pb_progress;

    /**
     * Entries of the folder now shown. The list object is replaced, not edited, by UnfoldedData
     * and DeletedoInBackground, and the click listeners and checkbox positions index into it by
     * list row.
     */
    private List<FolderItem> FolderLists = new ArrayList<>();

    private FolderAdapter folderAdapter;

    private LinearLayout include_function;

    private RelativeLayout rl_rename_select;

    private RelativeLayout rl_newcreate;

    private RelativeLayout rl_copy;

    private RelativeLayout rl_move;

    private RelativeLayout rl_delete;

    private ReNameDialog reNameDialog;

    private ProgressDialog progressDialog;

    /**
     * Request code for the document-tree picker. onActivityResult matches it before storing the
     * granted root URI.
     */
    private int ROOTURI_RESULT_REQUESTCODE = 34;

    /**
     * Positions checked in the adapter, read just before copy or delete hands them to the
     * presenter together with FolderLists.
     */
    List<Integer> checkboxs;

    //是否全选
    private boolean isAllSelect = false;

    private ImageView iv_allselect;

    /**
     * Scroll spot of the parent list, saved when a folder is entered and restored by DATA_FINISH
     * after going back. Only one spot is kept: after two levels in and two backs, the second
     * restore uses the 0 and 0 left by the first.
     */
    private int firstposition = 0;

    private int firsttop = 0;

    private TextView tv_name;

    /**
     * Set by onBack so that the next DATA_FINISH applies the saved scroll spot. Entering a folder
     * clears it.
     */
    private boolean isFirstPositionAndTop = false;

    /**
     * Visited paths, with the start path from the intent at the bottom. A folder tap pushes its
     * path and onBack pops one, so the top is normally the folder on screen.
     */
    private Stack<String> backStack = new Stack<>();

    private ProgressBar pb_loading;

    /**
     * A single worker thread, so folder loads and playlist building run one at a time in the order
     * they were submitted.
     */
    private ExecutorService executors;

    /**
     * Handler built on the thread that creates the activity. The worker and the progress listener
     * post to it, so all view changes happen on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears the visible rows and shows the spinner before loading. The path in
                // msg.obj also becomes the title, and OperatingFile, delete and rename later read
                // that title back as the current directory.
                case DATA_START:
                    ArrayList<FolderItem> list_folder = new ArrayList<>();
                    folderAdapter.setData(list_folder);
                    pb_progress.setVisibility(View.VISIBLE);
                    tv_name.setText((CharSequence) msg.obj);
                    // Loading is queued on the executor, and DATA_FINISH follows when it is done.
                    getDataRunnable((String) msg.obj);
                    break;
                case DATA_FINISH:
                    pb_progress.setVisibility(View.GONE);
                    // FolderLists now refers to the list built by UnfoldedData, so the adapter
                    // must be given the new object.
                    folderAdapter.setData(FolderLists);
                    // Restores the scroll spot only after a back step, then resets it so that a
                    // later load starts at the top.
                    if (isFirstPositionAndTop) {
                        smlv_all_folder.setSelectionFromTop(firstposition, firsttop);
                        firstposition = 0;
                        firsttop = 0;
                        isFirstPositionAndTop = false;
                    }
                    break;
                case PROGRESS_ING:
                    setProgress((int) msg.obj, false);
                    break;
                case PROGRESS_START:
                    // obj is the two-element array {source, destination} built in onDownloadStart.
                    String[] pathName = (String[]) msg.obj;
                    if (progressDialog != null) {
                        progressDialog.setTextviewFromTo(pathName[0], pathName[1]);
                    }
                    setProgress(0, true);
                    break;
                case LOADING_START:
                    pb_loading.setVisibility(View.VISIBLE);
                    break;
                case LOADING_FINISH:
                    pb_loading.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }

        // Writes the percentage into the wave view. The start call (isStart true, progress 0)
        // starts the animation, and a later call reaching exactly 100 ends it. For example, 25
        // shows "25%" and leaves the animation running. Nothing happens when no dialog or view
        // exists.
        public void setProgress(int progress, boolean isStart) {
            if (progressDialog != null) {
                WaveLoadingView progressLoading = progressDialog.getLoadingView();
                if (progressLoading != null) {
                    progressLoading.setCenterTitle(String.valueOf(progress) + "%");
                    progressLoading.setProgressValue(progress);
                    if (!isStart) {
                        if (progress == 100) {
                            progressLoading.endAnimation();
                        }
                    } else {
                        progressLoading.startAnimation();
                    }
                }
            }
        }
    };

    /**
     * Set through initUriPermission, and isPermission also after a successful tree pick.
     * OperatingFile goes ahead only if one of them is true.
     */
    private boolean is_internal_sd = false;

    private boolean isPermission = false;

    public int FileType;

    /**
     * Text field of the rename or new-item dialog opened last. OperatingFile reads the typed name
     * from it.
     */
    private EditText edit_name;

    /**
     * 文件夹的item点击事件
     */
    private AdapterView.OnItemClickListener folderItemClickListener = new AdapterView.OnItemClickListener() {
        // In edit mode a tap only toggles that row's checkbox. Otherwise a folder is entered by
        // pushing and loading its path, and a file is opened by its type.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (folderAdapter != null && folderAdapter.isOpenCheckBox()) {
                folderAdapter.toggleCheckBox(position);
            } else if (FolderLists.get(position).isDirctory()) {
                backStack.push(FolderLists.get(position).getPath());
                sendMessage(FolderLists.get(position).getPath());
                isFirstPositionAndTop = false;
                // sendMessage only posts the load, so the list still shows the parent folder when
                // its first visible row and top offset are read here.
                firstposition = smlv_all_folder.getFirstVisiblePosition();
                if (smlv_all_folder.getChildAt(0) != null) {
                    firsttop = smlv_all_folder.getChildAt(0).getTop();
                }
            } else {
                List list = new ArrayList();
                if (FolderLists.get(position).isSong()) {
                    // Songs ending in .iso are refused with a toast. Other songs are gathered into
                    // a playlist on the worker thread while the spinner shows.
                    if (!FolderLists.get(position).getPath().endsWith(".iso")) {
                        mHandler.sendEmptyMessage(LOADING_START);
                        executors.execute(new ItemRunnable(position));
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.localMusic_undefine), Toast.LENGTH_SHORT).show();
                    }
                } else if (FolderLists.get(position).isImage()) {
                    // ImageLists holds this folder's images as gathered during loading, and the
                    // tapped image's index in that list tells the viewer where to start.
                    list.addAll(ImageLists);
                    int currentPosiotion = FolderDataUtils.findPosition(FolderLists.get(position).getPath(), ImageLists);
                    Futils.openOtherApp(getApplicationContext(), list, true, currentPosiotion);
                //打开apk
                } else if (FolderLists.get(position).getPath().endsWith(".apk")) {
                    installApk(FolderLists.get(position).getPath());
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_no_support_diaplay), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Enters edit mode and checks the pressed row. Returning true consumes the long press, so no
     * ordinary click follows.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            OpenEdit();
            folderAdapter.toggleCheckBox(position);
            return true;
        }
    };

    /**
     * Registered with FunctionUtils before a paste or move. Each callback turns into a handler
     * message, so the dialog is updated on the handler's thread.
     */
    private ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onDownloadStart(String startFile, String endFile) {
            Log.i("zxy - -", " fromPath : " + startFile + "toPath : " + endFile);
            String[] pathName = new String[]{startFile, endFile};
            Message message = Message.obtain();
            message.obj = pathName;
            message.what = PROGRESS_START;
            mHandler.sendMessage(message);
        }

        @Override
        public void onDownloadProgress(long progress, long total) {
            // Multiplying by 100 before dividing keeps the fraction in integer math. For example,
            // 512 of 2048 gives 51200 / 2048 = 25.
            int percent = (int) ((progress * 100) / total);
            Message message = Message.obtain();
            message.obj = percent;
            message.what = PROGRESS_ING;
            mHandler.sendMessage(message);
        }

        @Override
        public void onDownloadFail() {

        }

        @Override
        public void onDownloadFinish(String finishPath) {
            mHandler.sendEmptyMessage(PROGRESS_FINISH);
        }
    };

    /**
     * Images of the current folder. UnfoldedData empties this list and passes it in with the path,
     * and the image viewer uses it together with a start index.
     */
    private List<BaseItem> ImageLists = new ArrayList<>();

    /**
     * True while checkboxes and the function bar are shown. Back actions check it first.
     */
    private boolean isOpenEdit = false;

    private FolderPresenter presenter;

    /**
     * One listener for every dialog on this screen. It dispatches on the id of the pressed view,
     * so the ids handled here must stay distinct across the dialogs.
     */
    private DialogClickListener dialogClickListener = new DialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, View view) {
            switch (view.getId()) {
                case R.id.tv_dialog_file:
                    Log.i("zxy - - ", " file ");
                    // The type is kept in FileType and passed to the presenter on confirm.
                    createNewThings(FunctionUtils.NEW_FILE);
                    break;
                case R.id.tv_dialog_folder:
                    Log.i("zxy - - ", " folder");
                    createNewThings(FunctionUtils.NEW_FOLDER);
                    break;
                case R.id.b_dialog_cancel:
                    Log.i("zxy - - ", " cancel");
                    newCreateDialog.dismiss();
                    // Cancelling the new-name dialog also hides the function bar and checkboxes
                    // and leaves edit mode.
                    hiddenView(View.GONE, View.VISIBLE, View.INVISIBLE);
                    folderAdapter.openCheckBox(false);
                    isOpenEdit = false;
                    break;
                case R.id.b_dialog_ture:
                    Log.i("zxy - - ", " true");
                    // The name is read from edit_name inside OperatingFile, after the permission
                    // check.
                    OperatingFile(OPERATE_FILE_CREATE_NEW_FOLDER);
                    break;
                case R.id.b_dialog_rename_ture:
                    OperatingFile(OPERATE_FILE_RENAME);
                    break;
                case R.id.b_dialog_rename_cancel:
                    reNameDialog.dismiss();
                    if (reNameDialog != null) {
                        reNameDialog = null;
                    }
                    break;
                case R.id.b_dialog_progress_cancel:
                    FunctionUtils.cancelWhile();
                    Toast.makeText(getApplicationContext(), getString(R.string.dialog_cancel), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    if (progressDialog != null) {
                        progressDialog = null;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The adapter reports here when single toggles make all rows, or no longer all rows, selected.
     * Passing false updates only the icon, so the adapter's selection is left as it is.
     */
    private CheckBoxSelectListener selectListener = new CheckBoxSelectListener() {
        @Override
        public void CheckBoxSelect(boolean isAllSelect) {
            FolderActivity.this.isAllSelect = isAllSelect;
            setAllSelectImageResource(isAllSelect, false);
        }
    };
    private NewCreateDialog newCreateDialog;

    /**
     * The "SDPath" extra is both the bottom of backStack and the first folder loaded. The executor
     * is created before sendMessage, because DATA_START queues the load on it when the handler
     * runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        String intent_sdpath = getIntent().getStringExtra("SDPath");
        backStack.push(intent_sdpath);
        incloud_topbar = (RelativeLayout) findViewById(R.id.incloud_topbar);
        tv_name = (TextView) incloud_topbar.findViewById(R.id.tv_name);
        executors = Executors.newSingleThreadExecutor();
        initView();
        sendMessage(intent_sdpath);

        presenter = new FolderPresenter(getApplicationContext());
        presenter.attachView(this);
        presenter.initUriPermission(intent_sdpath);
    }

    /**
     * shutdown stops new tasks but lets an already queued load or playlist task run to the end.
     */
    @Override
    protected void onDestroy() {
        backStack.clear();
        presenter.dettachView();
        executors.shutdown();
        super.onDestroy();
    }

    @Override
    public void initUriPermission(boolean internal_sd, boolean permission) {
        is_internal_sd = internal_sd;
        isPermission = permission;
    }

    @Override
    public void NoSelect() {
        Toast.makeText(getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void DeleteOnPreExecute() {
        mHandler.sendEmptyMessage(LOADING_START);
    }

    @Override
    public void DeleteonPostExecute(boolean result) {
        mHandler.sendEmptyMessage(LOADING_FINISH);
        folderAdapter.setData(FolderLists);
        CloseEdit();
        if (result) {
            Toast.makeText(getApplicationContext(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getApplicationContext(), getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void DeletedoInBackground(List<BaseItem> imagelist, List<FolderItem> folderlists) {
        clearImageLists();
        ImageLists = imagelist;
        FolderLists = folderlists;
    }

    @Override
    public void CreateFolderStrisNull() {
        Toast.makeText(getApplicationContext(), getString(R.string.toast_dialog_length_bigger_than_zero), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void createFoldersuccessOrFail(boolean result, String foldername) {
        createFIleToast(result);
        newCreateDialog.dismiss();
        CloseEdit();
        sendMessage(foldername);
    }

    @Override
    public void copyNoSelect() {
        Toast.makeText(getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void copySuccess() {
        CloseEdit();
        Toast.makeText(getApplicationContext(), getString(R.string.copy_sucess), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pastemoveOnPreExecute() {
        FunctionUtils.setProgressListener(progressListener);
        showProgressDialog();
    }

    @Override
    public void pastemoveonPostExecute(int result) {
        if (result == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.paste_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.paste_fail), Toast.LENGTH_SHORT).show();
        }
        folderAdapter.setData(FolderLists);
        CopyPathUtils.getInstance().ClearPaths();
        showTotalBarButton();
        hiddenView(View.GONE, View.VISIBLE, View.INVISIBLE);
        dismissProgressDialog();
    }

    @Override
    public void pastemovedoInBackground(String path) {
        UnfoldedData(path);
    }

    @Override
    public void renameFail() {
        Toast.makeText(getApplicationContext(), getString(R.string.toast_dialog_length_bigger_than_zero), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void renameSuccess(boolean result) {
        reNameDialog.dismiss();
        if (reNameDialog != null) {
            reNameDialog = null;
        }
        CloseEdit();
        sendMessage(tv_name.getText().toString());

    }

    /**
     * Builds a playlist from the current folder's songs, excluding .iso, and starts playback at
     * the tapped row. It runs on the executor.
     */
    private class ItemRunnable implements Runnable {

        List<BaseItem> lists = new ArrayList<>();

        private int index = 0;

        public ItemRunnable(int i) {
            index = i;
        }

        @Override
        public void run() {
            for (FolderItem i : FolderLists) {
                if (i.isSong()) {
                    if (!i.getPath().endsWith(".iso")) {
                        lists.add(i);
                    }
                }
            }
            // The same FolderItem objects are added to the list, so the tapped one is found. For
            // example, with songs at rows 1, 3 and 4, a tap on row 3 gives currentIndex 1.
            int currentIndex = lists.indexOf(FolderLists.get(index));
            Futils.openMusicAndSendBroadCast(getApplicationContext(), lists, false, currentIndex);
            mHandler.sendEmptyMessage(LOADING_FINISH);
        }
    }

    /**
     * Every path change goes through DATA_START, so clearing the list, setting the title and
     * loading always happen in that order on the handler's thread.
     */
    private void sendMessage(String intent_sdpath) {
        Message message = Message.obtain();
        message.what = DATA_START;
        message.obj = intent_sdpath;
        mHandler.sendMessage(message);
    }

    private void initView() {
        // The top-bar views are looked up inside incloud_topbar, so onCreate must find
        // incloud_topbar first. showTotalBarButton needs the search, paste and cancel buttons
        // bound, so it comes after them.
        ib_back = (ImageButton) incloud_topbar.findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        ib_edit = (ImageButton) incloud_topbar.findViewById(R.id.ib_edit);
        ib_edit.setOnClickListener(this);

        ib_search = (ImageButton) incloud_topbar.findViewById(R.id.ib_search);
        ib_search.setOnClickListener(this);

        tv_ok = (TextView) incloud_topbar.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        ib_paste_move = (ImageButton) incloud_topbar.findViewById(R.id.ib_paste_move);
        ib_paste_move.setOnClickListener(this);

        ib_cancel_copy = (ImageButton) incloud_topbar.findViewById(R.id.ib_cancel_copy);
        ib_cancel_copy.setOnClickListener(this);

        iv_allselect = (ImageView) incloud_topbar.findViewById(R.id.iv_allselect);
        iv_allselect.setOnClickListener(this);
        showTotalBarButton();

        include_function = (LinearLayout) findViewById(R.id.include_function);
        rl_rename_select = (RelativeLayout) include_function.findViewById(R.id.rl_rename_select);
        rl_rename_select.setOnClickListener(this);
        rl_newcreate = (RelativeLayout) include_function.findViewById(R.id.rl_newcreate);
        rl_newcreate.setOnClickListener(this);
        rl_copy = (RelativeLayout) include_function.findViewById(R.id.rl_copy);
        rl_copy.setOnClickListener(this);
        rl_move = (RelativeLayout) include_function.findViewById(R.id.rl_move);
        rl_move.setOnClickListener(this);
        rl_delete = (RelativeLayout) include_function.findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);

        pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

        smlv_all_folder = (ListView) findViewById(R.id.smlv_all_folder);

        // The adapter starts with the empty initial list and later receives each new list through
        // setData.
        folderAdapter = new FolderAdapter(getApplicationContext(), FolderLists);
        folderAdapter.setCheckBoxSelectListener(selectListener);
        smlv_all_folder.setAdapter(folderAdapter);
        smlv_all_folder.setOnItemClickListener(folderItemClickListener);
        smlv_all_folder.setOnItemLongClickListener(itemLongClickListener);
    }

    /**
     * 启动线程获取数据
     *
     * @param sDpath
     */
    private void getDataRunnable(final String sDpath) {
        // Loads off the handler's thread, then posts DATA_FINISH so that the new FolderLists is
        // shown.
        executors.execute(new Runnable() {
            @Override
            public void run() {
                UnfoldedData(sDpath);
                mHandler.sendEmptyMessage(DATA_FINISH);
            }
        });
    }

    private void showTotalBarButton() {
        // When copy/move paths are held, search gives way to paste and cancel. The paste icon
        // follows the type: COPY_TYPE is copy, anything else is move.
        if (CopyPathUtils.getInstance().existsPaths()) {
            ib_search.setVisibility(View.INVISIBLE);
            if (isCopy(CopyPathUtils.getInstance().getTYPE())) {
                ib_paste_move.setImageResource(R.drawable.button_paste);
            } else {
                ib_paste_move.setImageResource(R.drawable.button_aftermove);
            }
            ib_paste_move.setVisibility(View.VISIBLE);
            ib_cancel_copy.setVisibility(View.VISIBLE);
        } else {
            ib_search.setVisibility(View.VISIBLE);
            ib_paste_move.setVisibility(View.INVISIBLE);
            ib_cancel_copy.setVisibility(View.INVISIBLE);
        }
    }

    private void installApk(String path) {
        // Does nothing if the file is missing. From Android N on, a file URI cannot be shared with
        // another app, so a FileProvider content URI with a temporary read grant is used. Older
        // versions use the plain file URI.
        File file = new File(path);
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this,
                        "com.example.resoucemanager.fileprovider", file);
                Log.i("zxy---", "  apk Uri : " + contentUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 给目标应用一个临时授权
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            }
            else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);
        }
    }

    /**
     * Safe to call with no dialog open. It drops the reference so that the handler's progress
     * updates skip it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Empties the current image list object, if there is one, before it is refilled or replaced.
     */
    private void clearImageLists() {
        if (ImageLists != null) {
            if (ImageLists.size() > 0) {
                ImageLists.clear();
            }
        }
    }

    private void UnfoldedData(String pathname) {
        // ImageLists is emptied and passed in with the path, and the returned list replaces
        // FolderLists.
        clearImageLists();
        FolderLists = FolderDataUtils.UnfoldedPathData(pathname, ImageLists);
        Log.i("zxy - ", "unfolderData ImageLists : " + ImageLists);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                // In edit mode the top-bar back button only leaves edit mode and stays in the
                // folder.
                if (isOpenEdit) {
                    CloseEdit();
                    break;
                }
                onBack();
                break;
            case R.id.ib_edit:
                OpenEdit();
                break;
            case R.id.tv_ok:
                CloseEdit();
                break;
            case R.id.ib_search:
                startActivity(new Intent(getApplicationContext(), SearchActivity.class));
                break;
            case R.id.ib_paste_move:
                OperatingFile(OPERATE_FILE_MOVE_AND_COPY);
                break;
            case R.id.ib_cancel_copy:
                // NULL_TYPE together with clearing the paths drops any pending copy or move.
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.NULL_TYPE);
                CopyPathUtils.getInstance().ClearPaths();
                showTotalBarButton();
                hiddenView(View.GONE, View.VISIBLE, View.INVISIBLE);
                break;
            case R.id.iv_allselect:
                // Flips the select-all state and applies it to both the icon and the adapter's
                // selection.
                isAllSelect = !isAllSelect;
                setAllSelectImageResource(isAllSelect);
                break;
            case R.id.rl_rename_select:
                // Rename uses only the first checked position, even when several rows are checked.
                List<Integer> checkBoxLists = folderAdapter.getCheckBoxLists();
                if (checkBoxLists != null && checkBoxLists.size() > 0) {
                    File oldFile = new File(FolderLists.get(checkBoxLists.get(0)).getPath());
                    reName(oldFile);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_newcreate:
                FileOrFolderDialog fileOrFolderDialog = new FileOrFolderDialog(this, R.layout.dialog_fileorfolder,
                        R.style.dialog_custom, new int[]{R.id.tv_dialog_file, R.id.tv_dialog_folder});
                fileOrFolderDialog.setDialogClickListener(dialogClickListener);
                fileOrFolderDialog.show();
                break;
            case R.id.rl_copy:
                copy();
                // The selection is stored through presenter.copy first, then tagged as copy or
                // move.
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.COPY_TYPE);
                showTotalBarButton();
                break;
            case R.id.rl_move:
                copy();
                CopyPathUtils.getInstance().setTYPE(CopyPathUtils.MOVE_TYPE);
                showTotalBarButton();
                break;
            case R.id.rl_delete:
                OperatingFile(OPERATE_FILE_DELETE);
                break;

        }
    }

    /**
     * Opens the system document-tree picker, with the request code that onActivityResult checks.
     */
    private void startASF() {
        // Opens the system folder picker. The returned tree URI becomes the copy root.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, ROOTURI_RESULT_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ROOTURI_RESULT_REQUESTCODE) {
            if (resultCode == RESULT_OK && data != null) {
                Log.i(TAG, "onActivityResult: data : " + data.getData());
                CopyPathUtils.getInstance().setRootUri(data.getData());
                isPermission = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * hiddenView gets visibilities for the function bar, the edit and search buttons, and the OK
     * and select-all controls. Leaving edit mode also clears the select-all state and the
     * adapter's checks.
     */
    private void CloseEdit() {
        hiddenView(View.GONE, View.VISIBLE, View.INVISIBLE);
        folderAdapter.openCheckBox(false);
        isAllSelect = false;
        setAllSelectImageResource(isAllSelect);
        isOpenEdit = false;
    }

    /**
     * Shows the function bar and the OK and select-all controls and hides the edit button. The
     * selection starts cleared.
     */
    private void OpenEdit() {
        hiddenView(View.VISIBLE, View.INVISIBLE, View.VISIBLE);
        folderAdapter.openCheckBox(true);
        isAllSelect = false;
        setAllSelectImageResource(isAllSelect);
        isOpenEdit = true;
    }

    private void copy() {
        // Hands the checked positions and the current list to the presenter. The callers then tag
        // the stored paths as copy or move.
        checkboxs = folderAdapter.getCheckBoxLists();
        presenter.copy(checkboxs, FolderLists);
    }

    @Override
    public void onBackPressed() {
        if (isOpenEdit) {
            CloseEdit();
        }
        onBack();
    }

    private void onBack() {
        // Pops the current path and loads its parent, not the new top of the stack, and finishes
        // when the pop empties the stack. For example, [/sd, /sd/a, /sd/a/b] pops /sd/a/b and
        // loads /sd/a; [/sd] pops /sd and finishes.
        if (FolderLists != null) {
            String str = backStack.pop();
            File file = new File(str);
            File parent = file.getParentFile();
            if (backStack.isEmpty()) {
                finish();
            } else {
                // Asks DATA_FINISH to restore the scroll spot saved when this folder was left.
                isFirstPositionAndTop = true;
                sendMessage(parent.getAbsolutePath());
            }
        } else {
            finish();
        }
    }

    private void hiddenView(int incloud_vis, int topbar_vis, int incloud_topbar_vis) {
        // While copy paths are pending, search stays hidden and the paste and cancel buttons
        // follow topbar_vis. Otherwise they are left as they are and search follows topbar_vis.
        include_function.setVisibility(incloud_vis);
        if (CopyPathUtils.getInstance().existsPaths()) {
            ib_search.setVisibility(View.INVISIBLE);
            ib_cancel_copy.setVisibility(topbar_vis);
            ib_paste_move.setVisibility(topbar_vis);
        } else {
            ib_search.setVisibility(topbar_vis);
        }
        ib_edit.setVisibility(topbar_vis);
        tv_ok.setVisibility(incloud_topbar_vis);
        iv_allselect.setVisibility(incloud_topbar_vis);
    }

    /**
     * 设置全选图标
     *
     * @param allselect
     */
    public void setAllSelectImageResource(boolean allselect) {
        // Sets the icon and also applies the state to the adapter's selection.
        setAllSelectImageResource(allselect, true);
    }

    /**
     * 设置全选图标
     *
     * @param ifAllSelect
     */
    public void setAllSelectImageResource(boolean ifAllSelect, boolean ifCheckBoxList) {
        // With ifCheckBoxList false only the icon changes. The adapter listener uses this to
        // report a state the adapter already holds.
        if (ifAllSelect) {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_p);
        } else {
            iv_allselect.setImageResource(R.drawable.bnt_list_selected_n);
        }
        if (ifCheckBoxList) {
            setAllSelectData(ifAllSelect);
        }
    }

    public void setAllSelectData(boolean ifAllSelect) {
        // ReceiveAllSelect or CancelAllSelect is applied to the adapter. Nothing happens before
        // the adapter exists.
        if (folderAdapter != null) {
            if (ifAllSelect) {
                folderAdapter.ReceiveAllSelect();
            } else {
                folderAdapter.CancelAllSelect();
            }
        }
    }

    private void OperatingFile(int operate) {
        // Each file operation needs the internal-storage flag or a granted tree permission.
        // Without either, the tree picker opens and the operation is dropped for this time. The
        // current directory is always taken from the title text.
        if (isPermission || is_internal_sd) {
            switch (operate) {
                case OPERATE_FILE_DELETE:
                    showDeleteDialog(getString(R.string.dialog_file));
                    break;
                case OPERATE_FILE_CREATE_NEW_FOLDER: {
                    // The new item's name is trimmed, while the rename name below is passed as
                    // typed.
                    String fileInfo = edit_name.getText().toString().trim();
                    String sdpath = tv_name.getText().toString();
                    presenter.createNewFolder(isPermission, fileInfo, sdpath, FileType);
                }
                break;
                case OPERATE_FILE_MOVE_AND_COPY: {
                    String dir = tv_name.getText().toString();
                    presenter.pasteAndMove(getApplicationContext(), is_internal_sd, isPermission, dir);
                }
                break;
                case OPERATE_FILE_RENAME: {
                    String newName = edit_name.getText().toString();
                    List<Integer> checkBoxLists = folderAdapter.getCheckBoxLists();
                    if (checkBoxLists != null && checkBoxLists.size() > 0) {
                        presenter.reName(isPermission, newName, checkBoxLists, FolderLists);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.allmusic_mast_select), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            startASF();
        }
    }

    /**
     * 提示删除对话框
     *
     * @param str
     */
    private void showDeleteDialog(String str) {
        // Shows a confirm dialog whose title fills str into the delete question string.
        final XfDialog dialog = new XfDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_comman1);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView l_ok = (TextView) dialog.findViewById(R.id.l_ok);
        TextView l_cancle = (TextView) dialog.findViewById(R.id.l_cancle);

        title.setText(String.format(getString(R.string.select_delete_or_not).trim(), str));
        l_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                String sdpath = tv_name.getText().toString();
                // The checked positions are read when OK is pressed, so they match what is checked
                // at that moment.
                checkboxs = folderAdapter.getCheckBoxLists();
                presenter.delete(is_internal_sd, isPermission, sdpath, checkboxs, FolderLists);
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


    private void createFIleToast(boolean result) {
        if (result) {
            Toast.makeText(getApplicationContext(), getString(R.string.create_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.create_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开启进度条弹窗
     */
    public void showProgressDialog() {
        // A new dialog for each transfer. The handler updates whichever instance is current, and
        // its cancel button goes to the shared dialog listener.
        progressDialog = new ProgressDialog(this, R.layout.dialog_progress,
                R.style.dialog_custom, new int[]{R.id.b_dialog_progress_cancel});
        progressDialog.setDialogClickListener(dialogClickListener);
        progressDialog.show();
    }

    /**
     * 重命名
     *
     * @param item
     */
    public void reName(File item) {
        // Opens the rename dialog with the old name, pre-selected up to the first dot so that
        // typing keeps the extension. For example, "song.mp3" selects 0 to 4, "a.b.txt" selects
        // only "a", and a name without a dot is selected whole. The old file is given to the
        // dialog.
        reNameDialog = new ReNameDialog(this, R.layout.dialog_rename,
                R.style.dialog_custom, new int[]{R.id.b_dialog_rename_cancel, R.id.b_dialog_rename_ture});
        reNameDialog.setDialogClickListener(dialogClickListener);
        reNameDialog.show();
        edit_name = reNameDialog.getEditText();
        Log.i("zxy - - -", " name : " + item.getName());
        edit_name.setText(item.getName());
        int indexofPoint = edit_name.getText().toString().indexOf(".");
        if (indexofPoint == -1) {
            indexofPoint = edit_name.getText().length();
        }
        edit_name.setSelection(0, edit_name.getText().toString().substring(0, indexofPoint).length());
        edit_name.setSelectAllOnFocus(true);
        reNameDialog.setOldFile(item);
    }

    public void createNewThings(int file_or_folder) {
        // Remembers the chosen type and opens the name dialog, whose confirm path reads edit_name
        // and FileType in OperatingFile.
        FileType = file_or_folder;
        newCreateDialog = new NewCreateDialog(this, R.layout.dialog_newcreate, R.style.dialog_custom,
                new int[]{R.id.b_dialog_cancel, R.id.b_dialog_ture});
        newCreateDialog.setDialogClickListener(dialogClickListener);
        newCreateDialog.show();
        edit_name = newCreateDialog.getEditText();
        // The default text follows the chosen type, file or folder.
        if (file_or_folder == FunctionUtils.NEW_FILE) {
            edit_name.setText(getString(R.string.dialog_file));
        } else if (file_or_folder == FunctionUtils.NEW_FOLDER) {
            edit_name.setText(getString(R.string.dialog_folder));
        }
        // The whole default name is pre-selected, so typing replaces it.
        edit_name.setSelection(0, edit_name.getText().length());
        edit_name.setSelectAllOnFocus(true);
    }

    @Override
    protected void MediaMounted(Context context, Intent intent) {
        super.MediaMounted(context, intent);
    }

    @Override
    protected void MediaUnmounted(Context context, Intent intent) {
        super.MediaUnmounted(context, intent);
        // Closes this screen once the storage medium is unmounted.
        finish();
    }

    public boolean isCopy(int copyType) {
        // Only COPY_TYPE counts as copy. MOVE_TYPE, and any other value, is treated as move.
        if (copyType == CopyPathUtils.COPY_TYPE) {
            return true;
        } else {
            return false;
        }
    }
}
