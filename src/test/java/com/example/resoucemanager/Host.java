package com.example.resoucemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import android.widget.ListView;

import com.example.resoucemanager.activity.MainActivity;
import com.example.resoucemanager.utils.CopyPathUtils;

import androidhost.ExternalStorageDocumentsProvider;
import androidhost.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the start command and the tests: two storage volumes on temporary folders,
 * reported through StorageManager, and the two provider stand-ins registered.
 */
public final class Host {
    private Host() {
    }

    /**
     * Internal storage goes on internal; the external volume's folder must sit two levels deep
     * (/tmp/name), as volumes do under /storage on a device.
     */
    public static void setUp(File internal, File external) {
        freshProcess();
        ShadowEnvironment.setExternalStorageDirectory(internal.toPath());
        Context context = RuntimeEnvironment.getApplication();
        StorageManager storageManager = context.getSystemService(StorageManager.class);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("primary", internal,
                "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder("external_sd", external,
                "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).build());
        Robolectric.setupContentProvider(MediaProvider.class, MediaProvider.AUTHORITY);
        Robolectric.setupContentProvider(ExternalStorageDocumentsProvider.Registration.class,
                ExternalStorageDocumentsProvider.AUTHORITY);
    }

    /**
     * Robolectric keeps the app's static state between tests in one class loader; a new app
     * process starts without it.
     */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field permissions = com.example.resoucemanager.utils.PermissionUtil.class
                    .getDeclaredField("mListPermissions");
            permissions.setAccessible(true);
            permissions.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CopyPathUtils.getInstance().ClearPaths();
        CopyPathUtils.getInstance().setTYPE(CopyPathUtils.NULL_TYPE);
    }

    /** Starts the launcher and grants the storage permissions it asks for, as a user would. */
    public static MainActivity startLauncher() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (shadowOf(activity).getLastRequestedPermission() == null) {
            return activity; // granted earlier in this process
        }
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(1, permissions, results);
        return activity;
    }

    /** Taps a row of a list and returns the Intent of the activity that the tap started. */
    public static Intent tapAndGetStarted(Activity activity, ListView list, int position) {
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        return shadowOf(activity).getNextStartedActivity();
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** Runs the main looper until the condition holds, while background threads finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out waiting");
    }
}
