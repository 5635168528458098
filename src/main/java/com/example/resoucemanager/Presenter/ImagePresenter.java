/*
 * Connects the image screen to the image model. getImageData loads pictures with a sort value,
 * delete removes checked pictures, copy hands checked paths to the copy selection, and
 * clickPosition opens a picture in another app. Load and delete pass a three-step callback
 * (before, doBackGround, after) through to the view. The view therefore receives the list the
 * model produced, then the result flag and an integer tag. The class extends BasePresenter without
 * a type argument, so view is used as a BaseView.
 */
package com.example.resoucemanager.Presenter;

import android.content.Context;

import com.example.resoucemanager.Entity.AllPictures;
import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Model.DataModel;
import com.example.resoucemanager.Model.ImageModel;
import com.example.resoucemanager.listener.BaseCallBack;
import com.example.resoucemanager.listener.CopyCallBack;
import com.example.resoucemanager.utils.Futils;

import java.util.ArrayList;
import java.util.List;

public class ImagePresenter extends BasePresenter
{

    public ImagePresenter(Context mContext)
    {
        super(mContext);
    }

    public void getImageData(int sortParamter)
    {
        isNullForView();
        // Loading goes through getModel(ImageModel.class) and deleting through getImageModel;
        // executeParamter carries the sort value in both.
        DataModel.getModel(ImageModel.class).executeParamter(sortParamter).getData(new BaseCallBack<List<AllPictures>>()
        {
            @Override
            public void before()
            {

                view.beforePoste();
            }


            @Override
            public void doBackGround(List<AllPictures> lists)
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

    public void delete(int sortParamter, List<Integer> checkBoxs, List<AllPictures> lists)
    {
        isNullForView();
        // Chains the sort value, then the selection and list, before delete starts the model's
        // work.
        DataModel.getImageModel().executeParamter(sortParamter).deleteParamter(checkBoxs,lists).delete(new BaseCallBack<List<AllPictures>>()
        {
            @Override
            public void before()
            {
                view.beforePoste();
            }


            @Override
            public void doBackGround(List<AllPictures> AllPicturesList)
            {
                if (view==null)
                    return;

                view.doBackGround(AllPicturesList);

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

    public void copy( List<Integer> checkboxs, List<AllPictures> lists)
    {
        isNullForView();
        DataModel.getImageModel().copy(mContext, checkboxs, lists, new CopyCallBack()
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


    /**
     * Copies the items into a List<BaseItem> because openOtherApp takes that type and a
     * List<AllPictures> cannot be assigned to it; addAll accepts the pictures because AllPictures
     * is a BaseItem. The mContext parameter here hides the field.
     */
    public void clickPosition(Context mContext, int position, List<AllPictures> AllPicturesLists)
    {

        List<BaseItem> lists=new ArrayList<>();
        lists.addAll(AllPicturesLists);
        Futils.openOtherApp(mContext,lists,true,position);

    }
}
