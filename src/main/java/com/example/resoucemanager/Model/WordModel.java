/*
 * Lists word documents from the media store or deletes a checked subset of them, running either
 * job on an AsyncTask and reporting through a BaseCallBack. Callers set state with the chaining
 * methods first: executeParamter picks the mode, and deleteParamter supplies the index selection
 * and the list it points into. Then getData or delete starts the task. The task reads these shared
 * fields when it runs. It calls callBack.before on the calling thread, doBackGround from the
 * worker thread with the resulting list, and after with the delete result and the mode. copy works
 * synchronously and does not use the task.
 */
package com.example.resoucemanager.Model;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.example.resoucemanager.Entity.AllWords;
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

public class WordModel extends BaseModel<List<AllWords>>
{

    /**
     * Entries that the delete task removes in place and then hands back through doBackGround;
     * checkBoxs holds indexes into this list.
     */
    private List<AllWords> lists;
    /**
     * Task mode, compared against MediaDataUtils.IS_NOTIFY and IS_DELETE in doInBackground.
     */
    private int Paramter;
    private BaseCallBack<List<AllWords>> callBack;
    private Context mcontext;
    private List<Integer> checkBoxs;


    @Override
    public void getData(BaseCallBack<List<AllWords>> callBack, Context mcontext)
    {
        this.callBack=callBack;
        this.mcontext=mcontext;
        // Only the first value is read by doInBackground; it is also what the task returns and
        // passes on to callBack.after.
        new WordsAsyncTask().execute(Paramter,null,Paramter);
    }

    @Override
    public WordModel executeParamter(int paramter)
    {
        this.Paramter=paramter;
        return this;
    }


    public void delete(BaseCallBack<List<AllWords>> callBack, Context mcontext)
    {
        this.callBack=callBack;
        this.mcontext=mcontext;
        // Runs the same task as getData; it deletes only if executeParamter was last given
        // MediaDataUtils.IS_DELETE, and otherwise it reloads.
        new WordsAsyncTask().execute(Paramter,null,Paramter);    }

    /**
     * Stores the selection and list references; WordsDelete later removes entries from this same
     * list object, which the caller also holds.
     */
    public WordModel deleteParamter(List<Integer> checkBoxs, List<AllWords> lists)
    {
        this.checkBoxs=checkBoxs;
        this.lists=lists;
        return this;
    }

    /**
     * A null or empty selection returns false and leaves lists unchanged. Files deleted before a
     * missing or undeletable one stay deleted and are still removed from lists.
     */
    private boolean WordsDelete(List<Integer> checkBoxs, List<AllWords> lists)
    {
        boolean isSuccess=false;
        ArrayList<Integer> arrayList=new ArrayList<>();
        if (checkBoxs!=null&&checkBoxs.size()>0)
        {
            for (Integer integer:checkBoxs)
            {
                // Each checked value is used as an index into lists, so the selection must match
                // the list as it was when the items were checked.
                File file=new File(lists.get(integer).getPath());
                if (file.exists())
                {
                    // Internal files are deleted directly, others through the tree URI held in
                    // ExplorerApplication.treeUri. A failed delete stops here like a missing file.
                    boolean deleted = false;
                    if (FunctionUtils.isInternal(file))
                        deleted = FunctionUtils.delete(mcontext,file);
                    else{
                        try {
                            deleted = FunctionUtils.documentFileDelete(mcontext,true, ExplorerApplication.treeUri,file.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!deleted)
                    {
                        isSuccess=false;
                        break;
                    }
                    // Drops the matching row from the external media-store table by its DATA path,
                    // so a later load no longer lists the file.
                    mcontext.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=? ", new String[]{lists.get(integer).getPath()});
                    // Reached after the file and its media-store row are removed.
                    isSuccess=true;
                    arrayList.add(integer);
                }else
                {
                    // a missing file stops the deletion and reports failure
                    isSuccess=false;
                    break;
                }

            }
            // remove from the highest index down so earlier removals don't shift the later ones
            Collections.sort(arrayList, Collections.reverseOrder());
            for (Integer integer:arrayList)
            {
                // The int cast selects remove(int index); passing the Integer would call
                // remove(Object) and look for an equal element instead. Example: if checked
                // indexes 0 and 2 are both deleted, they are removed as 2, then 0.
                lists.remove((int)integer);
            }
        }
        return isSuccess;
    }

    /**
     * Clears the previous CopyPathUtils selection, collects the path of each checked entry by
     * index into lists, hands the paths to FunctionUtils.copy, then reports CopySuccess. A null or
     * empty selection only reports NOCopyData and leaves the previous selection in place.
     */
    public void copy(Context context,List<Integer> checkedDeleteOrPaste, List<AllWords> lists, CopyCallBack callBack)
    {
        if (checkedDeleteOrPaste!=null&&checkedDeleteOrPaste.size()>0)
        {
            CopyPathUtils.getInstance().ClearPaths();
            ArrayList<String> Paths=new ArrayList<>();
            for (Integer integer:checkedDeleteOrPaste)
            {
                Paths.add(lists.get(integer).getPath());
            }
            FunctionUtils.copy(context,Paths);
            callBack.CopySuccess();
        }else
            callBack.NOCopyData();

    }




    /**
     * Inner task that reads the model's fields when it runs, so they must be set before execute.
     */
    private class WordsAsyncTask extends AsyncTask<Integer, Objects,Integer>
    {
    /**
     * Stays false in load mode, since only the delete branch assigns it.
     */
    boolean isdelSuccess=false;
        @Override
        protected Integer doInBackground(Integer... integers)
        {
            // 2 loads the word documents, 1 deletes the checked items
            switch (integers[0])
            {
                // A mode matching neither case skips doBackGround, but after still runs with
                // false.
                case MediaDataUtils.IS_NOTIFY:
                    ArrayList<AllWords> WordsLists=MediaDataUtils.getMediaWords(mcontext);
                    callBack.doBackGround(WordsLists);
                    break;
                case MediaDataUtils.IS_DELETE:
                    isdelSuccess= WordsDelete(checkBoxs,lists);
                    // Reports lists after removal even when deletion stopped early, so the caller
                    // sees exactly the entries that were removed.
                    callBack.doBackGround(lists);
                    break;
            }
            return integers[0];
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            callBack.before();
        }

        @Override
        protected void onPostExecute(Integer integer)
        {
            super.onPostExecute(integer);
            callBack.after(isdelSuccess,integer);
        }

    }



}
