/*
 * One view interface whose create, rename, paste-move and delete methods repeat the signatures of
 * the four folder callback interfaces, so one class can serve them all. It does not extend those
 * interfaces. It adds a hook taking two boolean flags and two copy outcomes.
 */
package com.example.resoucemanager.listener;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;

import java.util.List;

public interface FolderView {
    void CreateFolderStrisNull();
    void createFoldersuccessOrFail(boolean b,String s);
    void initUriPermission(boolean internal_sd,boolean permission);
    void renameSuccess(boolean b);
    void renameFail();
    void pastemoveOnPreExecute();
    void pastemovedoInBackground(String s);
    void pastemoveonPostExecute(int i);
    void DeleteOnPreExecute();
    void DeletedoInBackground(List<BaseItem> list,List<FolderItem> listFilePath);
    void DeleteonPostExecute(boolean b);
    void NoSelect();
    void copySuccess();
    void copyNoSelect();
}
