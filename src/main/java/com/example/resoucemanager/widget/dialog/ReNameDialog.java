package com.example.resoucemanager.widget.dialog;

import android.content.Context;

import java.io.File;

/**
 * Asks for the new name of the file being renamed.
 */
public class ReNameDialog extends NewCreateDialog {
    private File oldFile;

    public ReNameDialog(Context context, int layoutId, int styleId, int[] clickIds) {
        super(context, layoutId, styleId, clickIds);
    }

    public void setOldFile(File oldFile) {
        this.oldFile = oldFile;
    }
}
