package com.example.resoucemanager.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Base of the storage screens: hands the system's media mounted and unmounted broadcasts to
 * MediaMounted and MediaUnmounted while the screen exists.
 */
public class ParentBaseActivity extends Activity {

    private final BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
                MediaMounted(context, intent);
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                MediaUnmounted(context, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // The media broadcasts carry the volume's path as a file: URI.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mediaReceiver);
        super.onDestroy();
    }

    protected void MediaMounted(Context context, Intent intent) {
    }

    protected void MediaUnmounted(Context context, Intent intent) {
    }
}
