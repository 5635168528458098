/*
 * Delete-flow callbacks: a start hook, a step given the chosen items and folder entries, a boolean
 * finish, and a nothing-selected case.
 */
package com.example.resoucemanager.listener;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;

import java.util.List;

public interface FolderCallBack {
    void DeleteOnPreExecute();
    void DeletedoInBackground(List<BaseItem> list,List<FolderItem> listFilePath);
    void DeleteonPostExecute(boolean b);
    void NoSelect();
}
