/*
 * Keeps one process-wide record of a pending copy or move: the source paths, the kind of operation
 * and a root Uri. The holder class creates the single instance the first time getInstance is
 * called. Callers set the type and paths, then read, test or clear them later.
 */
package com.example.resoucemanager.utils;

import android.net.Uri;

import java.util.ArrayList;

public class CopyPathUtils {
    public static final int NULL_TYPE = 0;
    public static final int COPY_TYPE = 1;
    public static final int MOVE_TYPE = 2;
    private ArrayList<String> PathLists;
    /**
     * Stays NULL_TYPE until setTYPE is called.
     */
    private int TYPE = NULL_TYPE;
    private Uri rootUri;

    private CopyPathUtils() {}
    private static class CopyPathUtilsHolder {
        private static final CopyPathUtils sInstance = new CopyPathUtils();
    }

    public static CopyPathUtils getInstance(){
        return CopyPathUtilsHolder.sInstance;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public void recordingPaths(ArrayList<String> Pathlists){
        // The caller's list object itself is stored, so ClearPaths empties that same list for the
        // caller as well.
        PathLists = Pathlists;
    }

    public ArrayList<String> ObtainPaths(){
        return PathLists;
    }

    /**
     * True only when a non-null, non-empty list is stored.
     */
    public boolean existsPaths(){
        if(PathLists != null && PathLists.size() > 0){
            return true;
        }
        return false;
    }

    public void ClearPaths(){
        if(PathLists != null && PathLists.size() > 0){
            PathLists.clear();
        }
    }

    public Uri getRootUri() {
        return rootUri;
    }

    public void setRootUri(Uri rootUri) {
        this.rootUri = rootUri;
    }
}
