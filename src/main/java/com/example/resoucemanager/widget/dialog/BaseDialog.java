package com.example.resoucemanager.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.resoucemanager.listener.DialogClickListener;

/**
 * A dialog built from a layout and a style. Clicks on the given view ids go to the
 * DialogClickListener, together with this dialog.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    private DialogClickListener dialogClickListener;

    public BaseDialog(Context context, int layoutId, int styleId, int[] clickIds) {
        super(context, styleId);
        setContentView(layoutId);
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    public void onClick(View view) {
        if (dialogClickListener != null) {
            dialogClickListener.onDialogClick(this, view);
        }
    }
}
