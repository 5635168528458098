/*
 * Connects the word-document screen to WordModel. getWordsData loads documents with a sort value,
 * delete removes checked entries from the given list, and copy passes checked paths to the copy
 * selection. The model calls before, then doBackGround from its worker thread with the current
 * list, then after with the delete result and the mode. Each of these steps here forwards to the
 * view.
 */
package com.example.resoucemanager.Presenter;

import android.content.Context;

import com.example.resoucemanager.Entity.AllWords;
import com.example.resoucemanager.Model.DataModel;
import com.example.resoucemanager.Model.WordModel;
import com.example.resoucemanager.listener.BaseCallBack;
import com.example.resoucemanager.listener.CopyCallBack;

import java.util.List;

public class WordsPresenter extends BasePresenter
{
    public WordsPresenter(Context mContext)
    {
        super(mContext);
    }

    public void getWordsData(int sortParamter)
    {
        // Passes sortParamter as the task mode: WordModel loads only when it equals
        // MediaDataUtils.IS_NOTIFY and deletes when it equals IS_DELETE.
        DataModel.getModel(WordModel.class).executeParamter(sortParamter).getData(new BaseCallBack<List<AllWords>>()
        {
            @Override
            public void before()
            {
                view.beforePoste();
            }


            @Override
            public void doBackGround(List<AllWords> lists)
            {
                if (view==null)
                    return;
                view.doBackGround(lists);
            }

            @Override
            public void after(boolean isdelSuccess, Integer position)
            {
                if (view==null)
                    return;
                view.afterPoste(isdelSuccess,position);
            }
        },mContext);
    }

    public void delete(int sortParamter, List<Integer> checkBoxs, List<AllWords> lists)
    {
        isNullForView();
        // deleteParamter stores checkBoxs and lists in the model before delete starts the task;
        // lists is then changed in place on the worker thread and passed back to doBackGround.
        DataModel.getWordsModel().executeParamter(sortParamter).deleteParamter(checkBoxs,lists).delete(new BaseCallBack<List<AllWords>>()
        {
            @Override
            public void before()
            {
                view.beforePoste();
            }


            @Override
            public void doBackGround(List<AllWords> AllSongList)
            {
                if (view==null)
                    return;
                view.doBackGround(AllSongList);

            }

            @Override
            public void after(boolean isdelSuccess, Integer tag)
            {
                if (view==null)
                    return;
                // isdelSuccess is false when nothing was checked or any checked file was missing
                // or failed to delete, since WordModel stops at that point.
                view.afterPoste(isdelSuccess,tag);
            }
        },mContext);
    }

    public void copy( List<Integer> checkboxs, List<AllWords> lists)
    {
        isNullForView();
        // WordModel.copy reports synchronously, so CopySuccess or NOCopyData reaches the view
        // before this call returns.
        DataModel.getWordsModel().copy(mContext, checkboxs, lists, new CopyCallBack()
                {
                    @Override
                    public void CopySuccess()
                    {

                        view.CopySuccess();
                    }

                    @Override
                    public void NOCopyData()
                    {

                        view.NOCopyData();
                    }
                }
                );
    }
}
