package com.example.resoucemanager.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * Asks whether to create a file or a folder, and closes itself once one is chosen.
 */
public class FileOrFolderDialog extends BaseDialog {

    public FileOrFolderDialog(Context context, int layoutId, int styleId, int[] clickIds) {
        super(context, layoutId, styleId, clickIds);
    }

    @Override
    public void onClick(View view) {
        dismiss();
        super.onClick(view);
    }
}
