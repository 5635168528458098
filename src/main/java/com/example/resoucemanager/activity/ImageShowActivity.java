/*
 * Opens the image viewer screen by placing an ImageShowFragment over the whole content area.
 */
package com.example.resoucemanager.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.resoucemanager.fragment.ImageShowFragment;

/**
 * Hosts ImageShowFragment, which shows the image named by this activity's extra "imagepath".
 */
public class ImageShowActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ImageShowFragment())
                    .commit();
        }
    }
}
