/*
 * Rename outcome callbacks: one carrying a boolean, one for failure.
 */
package com.example.resoucemanager.listener;

public interface FolderRenameCallBack {
    void renameSuccess(boolean b);
    void renameFail();
}
