/*
 * Reports a copy outcome through one of two callbacks.
 */
package com.example.resoucemanager.listener;

public interface CopyCallBack {
    void CopySuccess();
    void NOCopyData();
}
