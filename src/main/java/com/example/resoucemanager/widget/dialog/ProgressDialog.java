/*
 * A copy progress dialog: setTextviewFromTo shows the source and target texts, and getLoadingView
 * returns the WaveLoadingView for the caller to drive with the percent done.
 */
package com.example.resoucemanager.widget.dialog;

import android.content.Context;
import android.widget.TextView;

import com.example.resoucemanager.R;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Shows which file is copied where, and the percent done on a WaveLoadingView.
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context, int layoutId, int styleId, int[] clickIds) {
        super(context, layoutId, styleId, clickIds);
    }

    public void setTextviewFromTo(String from, String to) {
        ((TextView) findViewById(R.id.tv_dialog_from)).setText(from);
        ((TextView) findViewById(R.id.tv_dialog_to)).setText(to);
    }

    public WaveLoadingView getLoadingView() {
        // Looked up again on each call from the dialog's content layout.
        return (WaveLoadingView) findViewById(R.id.wlv_progress);
    }
}
