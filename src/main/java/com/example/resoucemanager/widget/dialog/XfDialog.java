package com.example.resoucemanager.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.resoucemanager.R;

/**
 * A plain dialog in the app's dialog style; callers set its content after show().
 */
public class XfDialog extends Dialog {

    public XfDialog(Context context, int styleId) {
        super(context, styleId);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public XfDialog create() {
            return new XfDialog(context, R.style.dialog_custom);
        }
    }
}
