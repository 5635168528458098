/*
 * Turns folder-screen actions into calls on the folder model from DataModel.getFolderModel and
 * forwards each model callback to an attached FolderView. It repeats BasePresenter's context, view
 * and attach/detach handling but types the view as FolderView. Delete, folder creation, paste/move
 * and rename are chained on the model with the storage flags and paths the caller passes. Every
 * anonymous callback returns early when the view is null, so results that arrive after dettachView
 * are dropped. initUriPermission reports storage flags to the view, and copy passes the checked
 * paths to FunctionUtils.copy.
 */
package com.example.resoucemanager.Presenter;

import android.content.Context;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.ExplorerApplication;
import com.example.resoucemanager.Model.DataModel;
import com.example.resoucemanager.listener.FolderCallBack;
import com.example.resoucemanager.listener.FolderCreateFolderCallBack;
import com.example.resoucemanager.listener.FolderPasteMoveCallBack;
import com.example.resoucemanager.listener.FolderRenameCallBack;
import com.example.resoucemanager.listener.FolderView;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.FunctionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderPresenter
{

    protected Context mContext;
    /**
     * Null after dettachView; every model callback below checks it before use.
     */
    protected FolderView view;

    public FolderPresenter(Context mContext)
    {
        this.mContext = mContext;
    }

    public void attachView(FolderView view)
    {
        this.view = view;
    }

    public void dettachView()
    {
        this.view=null;
    }

    public void isNullForView()
    {
        if (view==null)
        {
            return;
        }

    }

    /**
     * A path outside internal storage sets ExplorerApplication.treeUri as copy root and reports
     * (false, true). An internal path reports (true, false).
     */
    public void initUriPermission(String currentPath)
    {
        isNullForView();
        boolean isInternalSd=true;
        boolean isPermission=false;
        if (!FunctionUtils.isInternal(new File(currentPath)))
        {
            isInternalSd=false;
            isPermission=true;
            CopyPathUtils.getInstance().setRootUri(ExplorerApplication.treeUri);
        }
        view.initUriPermission(isInternalSd,isPermission);

    }

    public void delete(boolean isInternalSd, boolean isPermission, String currentPath, List<Integer> checkBoxs, List<FolderItem> lists)
    {
       // Chains the storage flags and the current path onto the folder model before Delete, which
       // reports through the four callbacks below.
       DataModel.getFolderModel(mContext).Paramter(isInternalSd, isPermission)
                         .CurrentPathParamter(currentPath)
                         .Delete(checkBoxs, lists, new FolderCallBack()
                                 {
                                     @Override
                                     public void NoSelect()
                                     {
                                         if (view==null)
                                             return;
                                            view.NoSelect();
                                     }

                                     @Override
                                     public void DeleteOnPreExecute()
                                     {
                                         if (view==null)
                                             return;
                                         view.DeleteOnPreExecute();
                                     }

                                     @Override
                                     public void DeleteonPostExecute(boolean isdelSuccess)
                                     {
                                         if (view==null)
                                             return;
                                         view.DeleteonPostExecute(isdelSuccess);
                                     }

                                     @Override
                                     public void DeletedoInBackground(List<BaseItem> imageList, List<FolderItem> lists)
                                     {
                                         if (view==null)
                                             return;
                                         view.DeletedoInBackground(imageList,lists);
                                     }
                                 }
                         );

    }

    /**
     * type is passed through to the model unchanged. Results reach the view only while it is
     * attached.
     */
    public void createNewFolder(boolean isPermission, String newName, String currentPath, int type)
    {

        // The model answers either with CreateFolderStrisNull or with createFoldersuccessOrFail
        // and a folder path, and each answer is forwarded as is.
        DataModel.getFolderModel(mContext).createNewFolder(isPermission, newName, currentPath, type,
                     new FolderCreateFolderCallBack() {
                         @Override
                         public void CreateFolderStrisNull()
                         {
                             if (view==null)
                                 return;
                             view.CreateFolderStrisNull();

                         }

                         @Override
                         public void createFoldersuccessOrFail(boolean isSuccess, String FloderPath)
                         {
                             if (view==null)
                                 return;
                             view.createFoldersuccessOrFail(isSuccess,FloderPath);
                         }


                     }
                     );
    }


    /**
     * Same selection handling as the media models' copy: it clears CopyPathUtils, collects each
     * checked entry's path by index into lists and passes the paths to FunctionUtils.copy. It
     * calls the view directly, so a view must be attached.
     */
    public void copy( List<Integer> checkedDeleteOrPaste, List<FolderItem> lists)
    {
        // A null or empty selection leaves the previous copy selection untouched and only reports
        // copyNoSelect.
        if (checkedDeleteOrPaste!=null&&checkedDeleteOrPaste.size()>0)
        {
            CopyPathUtils.getInstance().ClearPaths();
            ArrayList<String> Paths=new ArrayList<>();
            for (Integer integer:checkedDeleteOrPaste)
            {
                Paths.add(lists.get(integer).getPath());
            }
            FunctionUtils.copy(mContext,Paths);

            view.copySuccess();
        }else
            view.copyNoSelect();

    }

    /**
     * Paramter gets the same internal storage and permission flags as in delete.
     */
    public void pasteAndMove( Context context, boolean isInternalSd, boolean isPermission, String currentpath)
    {
        // Gets the folder model with the context passed in rather than mContext; currentpath is
        // the paste target.
        DataModel.getFolderModel(context).Paramter(isInternalSd, isPermission)
                .pasteAndMove(currentpath,new FolderPasteMoveCallBack()
                        {
                            @Override
                            public void pastemoveOnPreExecute()
                            {
                                if (view==null)
                                    return;
                                view.pastemoveOnPreExecute();

                            }

                            @Override
                            public void pastemoveonPostExecute(int AsyncTaskReturn)
                            {
                                if (view==null)
                                    return;
                                view.pastemoveonPostExecute(AsyncTaskReturn);

                            }

                            @Override
                            public void pastemovedoInBackground(String currentpath)
                            {
                                if (view==null)
                                    return;
                                view.pastemovedoInBackground(currentpath);
                            }
                        }
                        );

    }

    public void reName(boolean isPermission, String newNameStr, List<Integer> checkBoxs, List<FolderItem> lists)
    {
        // renameTrue gets the permission flag, the new name, the selection and the list;
        // renameFail and renameSuccess(isSuccess) reach the view only while one is attached.
        DataModel.getFolderModel(mContext).renameTrue(isPermission, newNameStr, checkBoxs, lists, new FolderRenameCallBack()
                {
                    @Override
                    public void renameFail()
                    {
                        if (view==null)
                            return;

                        view.renameFail();

                    }

                    @Override
                    public void renameSuccess(boolean isSuccess)
                    {
                        if (view==null)
                            return;

                        view.renameSuccess(isSuccess);
                    }
                }
                );

    }
}
