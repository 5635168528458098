/*
 * Connects the music screen to the music model for loading, deleting and copying songs, and starts
 * playback of a tapped song. Each model callback checks that a view is still attached before
 * forwarding. clickPosition runs the play step on a background AsyncTask between StartProgress and
 * FinishProgress. The isAsyncTaskStart flag stops a second tap from starting another task while
 * one is running.
 */
package com.example.resoucemanager.Presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.resoucemanager.Entity.AllSong;
import com.example.resoucemanager.Model.DataModel;
import com.example.resoucemanager.Model.MusicModel;
import com.example.resoucemanager.R;
import com.example.resoucemanager.listener.BaseCallBack;
import com.example.resoucemanager.listener.CopyCallBack;
import com.example.resoucemanager.utils.Futils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicPresenter extends BasePresenter
{
    /**
     * Set in onPreExecute and cleared in onPostExecute, both on the main thread, so a tap made
     * while a task runs returns at once.
     */
    private boolean isAsyncTaskStart = false;

    public MusicPresenter(Context mContext)
    {
        super(mContext);
    }

    public void getMusicData(int sortParamter)
    {
       isNullForView();
        // The sort value goes through executeParamter before getData starts the load.
        DataModel.getModel(MusicModel.class).executeParamter(sortParamter).getData(new BaseCallBack<List<AllSong>>()
        {
            @Override
            public void before()
            {
                if (view==null)
                    return;
                view.beforePoste();

            }


            @Override
            public void doBackGround(List<AllSong> list)
            {
                if (view==null)
                    return;

                view.doBackGround(list);

            }

            @Override
            public void after(boolean isdelSuccess, Integer tag)
            {
                if (view==null)
                    return;

                view.afterPoste(isdelSuccess,tag);
            }
        },mContext);
    }


    public void delete(int sortParamter, List<Integer> checkBoxs, List<AllSong> lists)
    {
        isNullForView();
        DataModel.getMusicModel().executeParamter(sortParamter).deleteParamter(checkBoxs,lists).delete(new BaseCallBack<List<AllSong>>()
        {
            @Override
            public void before()
            {
                if (view==null)
                    return;
                view.beforePoste();


            }


            @Override
            public void doBackGround(List<AllSong> lists)
            {
                if (view==null)
                    return;

                view.doBackGround(lists);
            }

            @Override
            public void after(boolean isdelSuccess, Integer tag)
            {
                if (view==null)
                    return;

                view.afterPoste(isdelSuccess,tag);

            }
        },mContext);
    }

    public void copy(List<Integer> checkboxs, List<AllSong> lists)
    {
        isNullForView();
        DataModel.getMusicModel().copy(mContext, checkboxs, lists, new CopyCallBack()
                {
                    @Override
                    public void CopySuccess()
                    {
                        if (view==null)
                            return;

                        view.CopySuccess();
                    }

                    @Override
                    public void NOCopyData()
                    {
                        if (view==null)
                            return;

                        view.NOCopyData();
                    }
                }
                );
    }

    public void clickPosition(Context mContext, int position, List<AllSong> MusicLists)
    {
        // With no view the tap is ignored, so the task below can call StartProgress without its
        // own check.
        if (view == null)
            return;
        // If the song's file no longer exists, a toast is shown instead of starting playback.
        if (new File(MusicLists.get(position).getPath()).exists())
        {
            if (isAsyncTaskStart)
                return;
            // Raw list, so the songs can be passed on as whatever element type
            // openMusicAndSendBroadCast takes; it is filled on the worker thread.
            List lists = new ArrayList<>();
            new AsyncTask<Void, Void, Void>()
            {
                @Override
                protected void onPreExecute()
                {
                    super.onPreExecute();
                    // onPreExecute runs inside execute on the calling thread, so the flag is
                    // already set when clickPosition returns and a quick second tap is refused.
                    isAsyncTaskStart = true;
                    view.StartProgress();
                }

                @Override
                protected void onPostExecute(Void result)
                {
                    super.onPostExecute(result);
                    // The flag is cleared before the view check, so a detached view cannot leave
                    // it set and block later taps.
                    isAsyncTaskStart = false;
                    if (view == null)
                        return;
                    view.FinishProgress();
                }

                @Override
                protected Void doInBackground(Void... voids)
                {
                    lists.addAll(MusicLists);
                    // Hands the full song list and the tapped position to Futils off the main
                    // thread; false is passed through as is.
                    Futils.openMusicAndSendBroadCast(mContext,lists,false,position);
                    return null;
                }
            }.execute();
        } else
            Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_no_this_file), Toast.LENGTH_SHORT).show();
    }



}
