/*
 * Lists all songs from the media store, deletes checked songs, and gathers checked paths for
 * copying. A caller sets the mode with executeParamter, stores the selection with deleteParamter
 * for a deletion, and then calls getData or delete. Each runs MusicAsyncTask, which branches on
 * the mode between MediaDataUtils.getMediaMusic and musicDelete. Callbacks arrive as before on the
 * UI thread, doBackGround on the worker thread, and after with the delete flag and the mode.
 */
package com.example.resoucemanager.Model;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.example.resoucemanager.Entity.AllSong;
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
 * 音乐层的  M 层
 */

public class MusicModel extends BaseModel<List<AllSong>>  {
    /**
     * Mode chosen by executeParamter; the task switches on it.
     */
    private int Paramter;
    private BaseCallBack callBack;
    private Context mcontext;
    private List<Integer> checkBoxs;
    /**
     * Kept by reference, so musicDelete shrinks the caller's list.
     */
    private List<AllSong> MusicLists;

    @Override
    public void getData(BaseCallBack<List<AllSong>> back, Context context) {
        callBack=back;
        mcontext=context;

        MusicAsyncTask musicAsyncTask = new MusicAsyncTask();
        // The mode travels as the first argument, is the only one read, and comes back as the task
        // result for after.
        musicAsyncTask.execute(Paramter,null,Paramter);
    }

    @Override
    public MusicModel executeParamter(int Type) {
        Paramter= Type;
        return MusicModel.this;
    }


    /**
     *  按 Paramter 执行对应任务
     * @param back
     */
    public void delete(BaseCallBack<List<AllSong>> back,Context context) {
        // Identical to getData; only the stored mode separates a delete from a reload.
        callBack=back;
        mcontext=context;

        MusicAsyncTask musicAsyncTask = new MusicAsyncTask();
        musicAsyncTask.execute(Paramter,null,Paramter);
    }

    public MusicModel deleteParamter(List<Integer> checkboxs, List<AllSong> lists) {
        this.checkBoxs=checkboxs;
        MusicLists =lists;
        return MusicModel.this;
    }


    private class MusicAsyncTask extends AsyncTask<Integer, Objects, Integer> {
        /**
         * Stays false unless the IS_DELETE branch runs.
         */
        boolean isDelSuccess = false;
        @Override
        protected Integer doInBackground(Integer... integers) {
            // A mode other than IS_DELETE or IS_NOTIFY skips doBackGround, while before and after
            // still run.
            switch (integers[0]){
                case MediaDataUtils.IS_DELETE:
                        isDelSuccess = musicDelete(checkBoxs, MusicLists);
                     // Receives the caller's list with the deleted songs already removed.
                     callBack.doBackGround(MusicLists);
                    break;
                case MediaDataUtils.IS_NOTIFY:
                //查询所有 的音乐
                    ArrayList<AllSong> mediaMusic = MediaDataUtils.getMediaMusic(mcontext);
                    callBack.doBackGround(mediaMusic);
                    break;
            }
            return integers[0];
        }

        @Override
        protected void onPreExecute() {
            callBack.before();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer integer) {
            callBack.after( isDelSuccess,integer);
            super.onPostExecute(integer);
        }
    }

    /**
     * 对勾选的音乐进行 清除
     * @param checkboxs
     * @param lists
     * @return
     */
    private boolean musicDelete(List<Integer> checkboxs, List<AllSong> lists) {
        // A missing or undeletable file stops the loop and returns false. Songs handled before it
        // are still removed from lists. An empty selection returns false.
        boolean isDelSuccess = false;
        // Collects the positions of songs deleted from disk and from the media store, for removal
        // from lists at the end.
        ArrayList<Integer> integers=new ArrayList<>();
        if(checkboxs!=null&&checkboxs.size()>0){
            for (Integer checkbox : checkboxs) {
                // Positions must be valid indexes into lists; get throws otherwise.
                File file=new File(lists.get(checkbox).getPath());
                if(file.exists()){
                    // Internal files are deleted directly. Others go through the treeUri document
                    // tree. A failed delete stops here like a missing file.
                    boolean deleted = false;
                    if(FunctionUtils.isInternal(file))
                    deleted = FunctionUtils.delete(mcontext,file);
                    else {
                    try {
                        deleted = FunctionUtils.documentFileDelete(mcontext,true,ExplorerApplication.treeUri,file.getAbsolutePath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                    if(!deleted){
                        isDelSuccess =false;
                        break;
                    }
                /*此外添加 因为音乐操作 会引起媒体数据库发生变化 所以 如果删除了 音乐 那么必然 需要刷新*/
                    mcontext.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,"_data=? ",new String[]{lists.get(checkbox).getPath()});
                    isDelSuccess =true;
                    // Example: with checks [0, 2, 4] and the delete at 2 failing, integers holds
                    // only [0], so only the song at 0 leaves lists and the result is false.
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
            // Casting to int calls remove by index; an Integer argument would call remove by
            // object.
            lists.remove((int)selectinteger);
        }
        return isDelSuccess;
    }

    /**
     * Same as ImageModel.copy: on the calling thread it clears the stored copy paths, passes the
     * checked songs' paths in selection order to FunctionUtils.copy, and reports CopySuccess. An
     * empty or null selection reports NOCopyData.
     */
    public void copy(Context context, List<Integer> checkboxs, List<AllSong> lists,CopyCallBack back) {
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
}
