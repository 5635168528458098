/*
 * Receives clicks inside a BaseDialog, passing both the dialog and the clicked view.
 */
package com.example.resoucemanager.listener;

import android.view.View;

import com.example.resoucemanager.widget.dialog.BaseDialog;

public interface DialogClickListener {
    void onDialogClick(BaseDialog baseDialog, View view);
}
