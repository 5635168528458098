/*
 * Checks the application and launcher start under Robolectric, each test beginning from
 * Host.setUp. With permissions granted, the launcher lists both volumes with size text and a usage
 * bar computed from the temporary folders, a row tap starts the browser with that folder's path,
 * and a category opens a fragment that back removes again. Refused permissions finish the
 * launcher, with or without a toast. The last test shows how the model and product properties
 * choose the device type flags.
 */
package com.example.resoucemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.resoucemanager.activity.FolderActivity;
import com.example.resoucemanager.activity.MainActivity;
import com.example.resoucemanager.fragment.AllPicturesFragment;
import com.example.resoucemanager.utils.SDCardsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: the application's device type, the permission request, the storage rows and the
 * categories.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Each rule gives every test a fresh root that serves as one storage volume.
     */
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    @Rule
    public TemporaryFolder external = new TemporaryFolder();

    @Before
    public void setUp() {
        Host.setUp(internal.getRoot(), external.getRoot());
    }

    @Test
    public void grantedPermissionsShowBothVolumesWithRealSizesAndOpenThem() throws Exception {
        MainActivity launcher = Host.startLauncher();
        ListView storages = launcher.findViewById(R.id.lv_sdcards);
        shadowOf(storages).populateItems();
        // populateItems lays the rows out, so the child count is one row per registered volume.
        assertEquals(2, storages.getChildCount());
        View row = storages.getChildAt(1);
        assertEquals("SD card", ((TextView) row.findViewById(R.id.tv_sdname)).getText().toString());
        File folder = external.getRoot();
        assertEquals(SDCardsUtils.formetFileSize(folder.getTotalSpace()), ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        // Integer percent of used space, for example 100 GB total with 40 GB free gives 60; the
        // delta of 1 allows for free space changing between reads.
        long percent = (folder.getTotalSpace() - folder.getFreeSpace()) * 100 / folder.getTotalSpace();
        assertEquals(percent, ((ProgressBar) row.findViewById(R.id.pb_usesize)).getProgress(), 1);

        Intent intent = Host.tapAndGetStarted(launcher, storages, 1);
        assertEquals(FolderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), intent.getStringExtra("SDPath"));

        launcher.findViewById(R.id.tv_pictures).performClick();
        // Idling runs the fragment transaction the click committed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.getFragmentManager().findFragmentById(R.id.fl_fragment) instanceof AllPicturesFragment);
        launcher.onBackPressed();
        // The first back pops the fragment without finishing the launcher.
        assertNull(launcher.getFragmentManager().findFragmentById(R.id.fl_fragment));
        assertFalse(launcher.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseTheApp() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] permissions = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, permissions.length);
        // With a rationale allowed for the denied permission, the launcher finishes without a
        // toast.
        shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        launcher.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(launcher.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A second launcher, with a permission denied that has no rationale flag, finishes and
        // shows a toast carrying the app name.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(again.isFinishing());
        assertEquals(again.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findVersionSetsTheDeviceTypeFromTheModel() {
        ExplorerApplication application = (ExplorerApplication) RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.model", "M7");
        // Model M7 alone is not enough: the product must also be m7, so m7k does not set the flag.
        ShadowBuild.setProduct("m7k");
        application.FindVersion();
        assertFalse(ExplorerApplication.isM7Device());
        ShadowBuild.setProduct("m7");
        application.FindVersion();
        assertTrue(ExplorerApplication.isM7Device());
        // FiveM9, with M9 after other text, still sets the M9 flag.
        ShadowSystemProperties.override("ro.product.model", "FiveM9");
        application.FindVersion();
        assertTrue(ExplorerApplication.isM9Device());
        ShadowSystemProperties.override("ro.product.model", "M6");
        application.FindVersion();
        assertTrue(ExplorerApplication.isM6Device());
        // An unknown model falls back to M6 and leaves the M9 and M7 flags unset.
        ShadowSystemProperties.override("ro.product.model", "Other");
        application.FindVersion();
        assertTrue(ExplorerApplication.isM6Device());
        assertFalse(ExplorerApplication.isM9Device() || ExplorerApplication.isM7Device());
    }
}
