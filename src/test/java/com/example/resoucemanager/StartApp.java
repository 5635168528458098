package com.example.resoucemanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.resoucemanager.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The start command (see README), not a test of a job: makes a few files on two storage volumes,
 * starts the launcher, grants the permissions as a user would and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    @Rule
    public TemporaryFolder external = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        Host.write(new File(internal.getRoot(), "Music/song.mp3"), "not really a song");
        Host.write(new File(internal.getRoot(), "Documents/notes.txt"), "notes");
        Host.write(new File(external.getRoot(), "DCIM/photo.jpg"), "not really a photo");
        Host.setUp(internal.getRoot(), external.getRoot());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.MANAGE_DOCUMENTS"};
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(permissions);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        ListView storages = activity.findViewById(R.id.lv_sdcards);
        shadowOf(storages).populateItems();
        System.out.println("== " + activity.getString(R.string.app_name));
        for (int i = 0; i < storages.getChildCount(); i++) {
            View row = storages.getChildAt(i);
            System.out.println("storage: " + ((TextView) row.findViewById(R.id.tv_sdname)).getText()
                    + " | used " + ((TextView) row.findViewById(R.id.tv_others)).getText()
                    + " | total " + ((TextView) row.findViewById(R.id.tv_total)).getText()
                    + " | " + ((ProgressBar) row.findViewById(R.id.pb_usesize)).getProgress() + "%");
        }
        for (int id : new int[]{R.id.tv_song, R.id.tv_pictures, R.id.tv_words}) {
            System.out.println("category: " + ((TextView) activity.findViewById(id)).getText());
        }
    }
}
