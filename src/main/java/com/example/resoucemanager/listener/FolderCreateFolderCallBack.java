/*
 * Reports folder creation as a boolean plus a string, or a null-name case.
 */
package com.example.resoucemanager.listener;

public interface FolderCreateFolderCallBack {
    void createFoldersuccessOrFail(boolean b,String s);
    void CreateFolderStrisNull();
}
