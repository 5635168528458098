package com.example.resoucemanager.widget.dialog;

import android.content.Context;
import android.widget.EditText;

import com.example.resoucemanager.R;

/**
 * Asks for the name of a new file or folder.
 */
public class NewCreateDialog extends BaseDialog {

    public NewCreateDialog(Context context, int layoutId, int styleId, int[] clickIds) {
        super(context, layoutId, styleId, clickIds);
    }

    public EditText getEditText() {
        return (EditText) findViewById(R.id.et_dialog_name);
    }
}
