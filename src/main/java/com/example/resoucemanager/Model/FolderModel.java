/*
 * Runs the folder browser's file operations: delete, create, paste or move, and rename. Callers
 * first set the storage mode with Paramter and the directory with CurrentPathParamter, and the
 * background tasks read those fields, along with whatever a call stores, later on. Delete and
 * pasteAndMove run on AsyncTasks and report through callbacks before, during and after the work,
 * while createNewFolder and renameTrue run on the calling thread. is_internal_sd selects plain
 * file calls, and isPermission selects document-tree calls under CopyPathUtils' root URI.
 */
package com.example.resoucemanager.Model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.listener.FolderCallBack;
import com.example.resoucemanager.listener.FolderCreateFolderCallBack;
import com.example.resoucemanager.listener.FolderPasteMoveCallBack;
import com.example.resoucemanager.listener.FolderRenameCallBack;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.FolderDataUtils;
import com.example.resoucemanager.utils.FunctionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 *  文件 层的  M 层
 */

public class FolderModel {
    /**
     * The directory listed again after a delete; it is null until CurrentPathParamter sets it.
     */
    private String curPath;
    private Context mcontext;
    /**
     * When true, delete, paste and move use plain file calls; it is checked before isPermission.
     */
    private boolean is_internal_sd;
    /**
     * Selects document-tree calls when is_internal_sd is false; when both flags are false, delete,
     * paste and move do no file work.
     */
    private boolean isPermission;
    /**
     * Positions into lists, saved by Delete for the background task.
     */
    private List<Integer> checkboxs;
    private FolderCallBack callBack;
    private List<FolderItem> lists;
    /**
     * Target directory saved by pasteAndMove for its task.
     */
    private String toPath;
    private FolderPasteMoveCallBack pasteMoveCallBack;

    public FolderModel(Context context) {
        this.mcontext=context;
    }

    /**
     * Starts a background delete of the items at the given positions, or calls NoSelect at once
     * when nothing is checked. The lists are stored by reference, not copied, and the worker
     * thread reads them later.
     */
    public void Delete(List<Integer> checkboxs, List<FolderItem> lists,FolderCallBack back) {
        this.callBack=back;
        if(checkboxs!=null&&checkboxs.size()>0) {
            this.checkboxs=checkboxs;
            this.lists = lists;
            new deleteAsyncTask().execute();
        }else
        {
            this.callBack.NoSelect();
        }
    }

    private class deleteAsyncTask extends AsyncTask<Void,Void,Void>
    {
        /**
         * Holds the result of the latest delete call. A failure stops the loop, so it ends false.
         * It is also false from the start, and stays false, when neither storage flag is set.
         */
        boolean delSuccess;
        @Override
        protected void onPreExecute() {
            callBack.DeleteOnPreExecute();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
                // Deletes in selection order and stops at the first failure; files deleted before
                // that point stay deleted.
                for (Integer checkbox : checkboxs) {
                    File file = new File(lists.get(checkbox).getPath());

                    if (is_internal_sd) {
                        delSuccess = FunctionUtils.delete(mcontext, file);
                    } else if (isPermission) {
                        // A FileNotFoundException counts as a failed delete.
                        try {
                            delSuccess = FunctionUtils.documentFileDelete(mcontext, true,CopyPathUtils.getInstance().getRootUri(), file.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            delSuccess = false;
                        }
                    }

                    if (!delSuccess) {
                        break;
                    }
                }

            List<FolderItem> folderItems;
                ArrayList<BaseItem> baseItems=new ArrayList<>();
                // The directory is reloaded whatever the delete result, so the callback also sees
                // the listing after a partial delete. baseItems starts empty and is passed to
                // UnfoldedPathData with curPath; both it and the returned list go to the callback.
                folderItems = FolderDataUtils.UnfoldedPathData(curPath,baseItems);
            // Called on the worker thread, before DeleteonPostExecute.
            callBack.DeletedoInBackground(baseItems,folderItems);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread with the last delete result.
            callBack.DeleteonPostExecute(delSuccess);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 传递需要参数
     * @param is_internal_sd  是否是内置SD上操作 true 代表内置SD false 没有任何操作
     * @param apermission 当前版本是否 拥有 root
     * @return
     */
    public FolderModel Paramter(boolean is_internal_sd, boolean apermission) {

        // Both values are read only when a delete, paste or move runs, so this must be called
        // before Delete or pasteAndMove.
        this.is_internal_sd=is_internal_sd;
        this.isPermission=apermission;
        return this;
    }

    /**
     *
     * @param curPath
     * @return
     */
    public FolderModel CurrentPathParamter(String curPath) {
        // Sets the directory that a delete reloads; call it before Delete.
        this.curPath=curPath;
        return this;
    }

    /**
     *  新建 文件夹
     * @param strPath 新建文件夹目录
     * @param type  1 文件  2 文件夹
     * @param back
     */
    public void createNewFolder(boolean permission,String strPath,String curpath,int type, FolderCreateFolderCallBack back) {
        // Runs on the calling thread. NEW_FILE creates a file and NEW_FOLDER a folder. Any other
        // type reports failure with curpath. A null or empty name calls CreateFolderStrisNull
        // instead.
        if(strPath!=null&&strPath.length()>0){
            boolean iscreateSuccess = false;
            if(type==FunctionUtils.NEW_FILE){
              // createNewFile is used for files regardless of the permission flag.
              iscreateSuccess=  FunctionUtils.createNewFile(mcontext,strPath,curpath);
            }else if(type==FunctionUtils.NEW_FOLDER){
               // With permission, the folder is made in the document tree under the root URI, and
               // a null result counts as failure.
               if(permission){
                   if(FunctionUtils.createDocumentDirectory(mcontext, CopyPathUtils.getInstance().getRootUri(), curpath, strPath)!=null){
                       iscreateSuccess=true;
                   }else
                       iscreateSuccess=false;
               }else{
                   iscreateSuccess=FunctionUtils.createNewFolder(mcontext,strPath,curpath);
               }

            }
            back.createFoldersuccessOrFail(iscreateSuccess,curpath);
        }else
        {
            back.CreateFolderStrisNull();
        }
    }

    /**
     * 粘帖  移动
     * @param toPath 目标目录
     */
    public void pasteAndMove(String toPath, FolderPasteMoveCallBack pasteMoveCallBack) {
        Log.i("zxy--", " pastAndMove : "+isPermission+" - is_insternal : "+is_internal_sd);
        this.toPath = toPath;
        this.pasteMoveCallBack = pasteMoveCallBack;

        // toPath and the callback go into fields before the task starts, so doInBackground can
        // read them.
        new PasteAndMoveAsyncTask().execute();
    }

    private class PasteAndMoveAsyncTask extends  AsyncTask<Void,Void,Void>
    {

        /**
         * Stays 0 when the clipboard type is neither copy nor move, or when both storage flags are
         * false.
         */
        int isSuccess;
        @Override
        protected void onPreExecute() {
            pasteMoveCallBack.pastemoveOnPreExecute();
            Log.i("zxy--", "onPreExecute time:" + System.currentTimeMillis());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i("zxy - - -", " doInBackGround  - Path : "+toPath );
            // 1 粘帖  2 移动
            if(CopyPathUtils.getInstance().getTYPE()==CopyPathUtils.COPY_TYPE){
                // is_internal_sd is checked first and passes false; otherwise isPermission passes
                // true. For example, with both flags true this runs a plain paste with false.
                if(is_internal_sd ){
                    isSuccess=paste(toPath,false);
                }else if(isPermission){
                    isSuccess=paste(toPath,isPermission);
                }
            }else if(CopyPathUtils.getInstance().getTYPE()==CopyPathUtils.MOVE_TYPE){
                if(is_internal_sd)
                    isSuccess=move(toPath,false);
                else if(isPermission)
                    isSuccess=move(toPath,isPermission);
            }
            // Called on the worker thread with the target directory after the copy or move,
            // whatever its result.
            pasteMoveCallBack.pastemovedoInBackground(toPath);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread with the int result from move or paste.
            pasteMoveCallBack.pastemoveonPostExecute(isSuccess);
            Log.i("zxy--", "onPostExecute time2:" + System.currentTimeMillis());
            super.onPostExecute(aVoid);
        }
    }



    /**
     * A FileNotFoundException returns 0.
     */
    private int move(String targetPath, boolean ispermission) {
        int isSuccess=0;
        try {
            isSuccess = FunctionUtils.move(mcontext,CopyPathUtils.getInstance().getRootUri() , targetPath, ispermission);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    private int paste(String targetPath, boolean ispermission) {
       return  FunctionUtils.paste(mcontext,CopyPathUtils.getInstance().getRootUri() , targetPath, ispermission);
    }


    /**
     * Renames the checked items on the calling thread and reports once. A name that is blank after
     * trimming calls renameFail, and so does an empty or null position list. A single item takes
     * newName as is; with several items, each one gets an index.
     */
    public void renameTrue(boolean permission, String newName, List<Integer> positions, List<FolderItem> lists,FolderRenameCallBack back) {
        if(newName.trim().isEmpty()){
            back.renameFail();
            return;
        }
        boolean rename = false;
        if(positions!=null&&positions.size()>0) {
            String[] strings;
            // A single selection gets no index; with permission, a FileNotFoundException leaves
            // rename false.
            if (positions.size() == 1) {
                if(permission)
                    try {
                        rename = FunctionUtils.documentFileRename(mcontext,true,CopyPathUtils.getInstance().getRootUri(), lists.get(positions.get(0)).getPath(), newName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                else
                    rename=FunctionUtils.rename(new File(lists.get(positions.get(0)).getPath()), newName);

            } else {
                // For several items the name is split at dots. With at least two parts, the index
                // goes before the first dot: photo.jpg over three items gives photo(0).jpg,
                // photo(1).jpg and photo(2).jpg. A name without a dot, such as notes, gives
                // notes(0), notes(1) and notes(2).
                strings=newName.split("[.]");
                for(int i=0;i<positions.size();i++){
                        String currenName;
                        if(strings!=null&&strings.length>=2){
                            currenName=strings[0]+"("+i+")."+strings[1];
                        }else
                        {
                            currenName=newName+"("+i+")";
                        }
                    if(permission)
                        try {
                            rename=FunctionUtils.documentFileRename(mcontext,true,CopyPathUtils.getInstance().getRootUri(), lists.get(positions.get(i)).getPath(), currenName);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            rename=false;
                        }
                    else
                        rename=FunctionUtils.rename(new File(lists.get(positions.get(i)).getPath()), currenName);
                    // Stops at the first failed rename; items renamed before it keep their new
                    // names.
                    if(!rename)
                        break;
                }
            }
            // Reports only the last result, which is false whenever the loop stopped early.
            back.renameSuccess(rename);

        }else
        {
            back.renameFail();
        }
    }
}
