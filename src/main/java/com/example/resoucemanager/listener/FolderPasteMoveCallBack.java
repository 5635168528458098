/*
 * Paste or move callbacks: a start hook, a step carrying a string, and an integer finish.
 */
package com.example.resoucemanager.listener;

public interface FolderPasteMoveCallBack {
    void pastemoveOnPreExecute();
    void pastemovedoInBackground(String s);
    void pastemoveonPostExecute(int i);
}
