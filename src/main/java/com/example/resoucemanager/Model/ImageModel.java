/*
 * Loads every picture from the media store, deletes checked pictures, and collects checked paths
 * for copying. Callers pick the mode with executeParamter (MediaDataUtils.IS_NOTIFY or IS_DELETE),
 * add the selection with deleteParamter for deletes, and then call getData or delete. Both start
 * PicturesAsyncTask, whose switch on the mode does the work. The callback gets before on the UI
 * thread, doBackGround with the list on the worker thread, and after with the delete result and
 * the mode.
 */
package com.example.resoucemanager.Model;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.example.resoucemanager.Entity.AllPictures;
import com.example.resoucemanager.ExplorerApplication;
import com.example.resoucemanager.listener.BaseCallBack;
import com.example.resoucemanager.listener.CopyCallBack;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.FunctionUtils;
import com.example.resoucemanager.utils.MediaDataUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 图片层的M层
 */

public class ImageModel extends BaseModel<List<AllPictures>> {

    /**
     * Mode read by PicturesAsyncTask; it is 0 until executeParamter runs.
     */
    private int Paramter;
    private Context mcontext;
    private BaseCallBack callBack;
    private List<Integer> checkBoxs;
    /**
     * The caller's list itself, so deletes remove entries from it in place.
     */
    private List<AllPictures> lists;

    @Override
    public void getData(BaseCallBack<List<AllPictures>> back, Context context) {
        callBack=back;
        mcontext=context;
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask();
        // Only the first argument is read; it becomes the switch value and the task result.
        picturesAsyncTask.execute(Paramter,null,Paramter);
    }

    @Override
    public ImageModel executeParamter(int anInt) {
        Paramter=anInt;
        return this;
    }


    /**
     * Runs on the calling thread. It clears the stored copy paths, passes the checked items' paths
     * in selection order to FunctionUtils.copy, and reports CopySuccess. With no selection it
     * reports NOCopyData and leaves the stored paths as they were.
     */
    public void copy(Context context, List<Integer> checkboxs, List<AllPictures> lists,CopyCallBack back) {
        if(checkboxs!=null&&checkboxs.size()>0) {
            CopyPathUtils.getInstance().ClearPaths();
            ArrayList<String> strings=new ArrayList<>();
            for(Integer item:checkboxs){
                strings.add(lists.get(item).getPath());
            }
            FunctionUtils.copy(context,strings);
            back.CopySuccess();
        }else {
            back.NOCopyData();
        }

    }

    /**
     * 按 Paramter 执行对应任务
     * @param back
     */
    public void delete(BaseCallBack<List<AllPictures>> back,Context context) {
        // Same steps as getData; the mode set by executeParamter, not the method name, decides
        // whether anything is deleted.
        callBack=back;
        mcontext=context;
        PicturesAsyncTask picturesAsyncTask = new PicturesAsyncTask();
        picturesAsyncTask.execute(Paramter,null,Paramter);
    }

    public ImageModel deleteParamter(List<Integer> checkboxs, List<AllPictures> lists) {
        this.checkBoxs = checkboxs;
        this.lists = lists;
        return ImageModel.this;
    }

    private class PicturesAsyncTask extends AsyncTask<Integer, Objects, Integer> {
        /**
         * Set only in the IS_DELETE case, so after receives false for a reload.
         */
        boolean isDelSuccess = false;
        @Override
        protected Integer doInBackground(Integer... integers) {
            // Any other mode does nothing here and skips doBackGround, though before and after
            // still run.
            switch (integers[0]){
                case MediaDataUtils.IS_DELETE:
                    isDelSuccess =PicDelete(checkBoxs,lists);
                    // Passes the same list after its deleted entries are removed.
                    callBack.doBackGround(lists);
                    break;
                case MediaDataUtils.IS_NOTIFY:
                    ArrayList<AllPictures> meidaPictures = MediaDataUtils.getMeidaPictures(mcontext);
                    callBack.doBackGround(meidaPictures);
                    break;
            }
            return integers[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            callBack.before();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            callBack.after( isDelSuccess,integer);
        }
    }

    /**
     * 对勾选的图片进行 清除
     * @param checkboxs
     * @param lists
     * @return
     */
    private boolean PicDelete(List<Integer> checkboxs, List<AllPictures> lists) {
        // A missing or undeletable file stops the loop and returns false. Items handled before it
        // are still removed from lists. An empty selection returns false.
        boolean isDelSuccess = false;
        // Positions of the pictures actually deleted; only these are removed from lists later.
        ArrayList<Integer> integers=new ArrayList<>();
        if(checkboxs!=null&&checkboxs.size()>0){
            for (Integer checkbox : checkboxs) {
                File file=new File(lists.get(checkbox).getPath());
                if(file.exists()){
                    // Internal files are deleted directly. Others go through the treeUri document
                    // tree. A failed delete stops here like a missing file.
                    boolean deleted = false;
                    if(FunctionUtils.isInternal(file))
                        deleted = FunctionUtils.delete(mcontext,file);
                        else {
                        try {
                            deleted = FunctionUtils.documentFileDelete(mcontext,true, ExplorerApplication.treeUri,file.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if(!deleted){
                        isDelSuccess =false;
                        break;
                    }
                    /*删除图片会引起媒体数据库发生变化 所以 需要同步删除媒体库记录*/
                    mcontext.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"_data=? ",new String[]{lists.get(checkbox).getPath()});
                    // Example: with selection [1, 3] and both deletes succeeding, integers holds
                    // [1, 3] and is sorted to [3, 1], so removing index 3 first keeps index 1
                    // pointing at the same picture.
                    isDelSuccess =true;
                    integers.add(checkbox);

                }else {
                    isDelSuccess =false;
                    break;
                }
            }
        }
        // 从大到小移除，避免下标前移
        Collections.sort(integers, Collections.reverseOrder());
        for (Integer selectinteger : integers) {
            // The int cast selects remove by index rather than remove by object.
            lists.remove((int)selectinteger);
        }
        return isDelSuccess;
    }
}
