/*
 * Robolectric tests drive the launcher's song, picture and document category fragments over files
 * in temporary folders, which Host.setUp is given as internal and external storage. Each test
 * writes files, opens a category by clicking its row and waits for the loading spinner to hide. It
 * then checks the listed names, and taps rows to open files or show toasts. It also deletes rows
 * in edit mode through the confirm dialog, and copies or moves selections into CopyPathUtils. One
 * test holds background work in queued executors while backing out, so that the results arrive
 * after the fragment is gone.
 */
package com.example.resoucemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.resoucemanager.Entity.BaseAllThings;
import com.example.resoucemanager.activity.FolderActivity;
import com.example.resoucemanager.activity.MainActivity;
import com.example.resoucemanager.fragment.AllMusicFragment;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.MediaDataUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The songs, pictures and documents screens, opened from the launcher's categories.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {
    /**
     * JUnit creates these folders fresh for each test and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    @Rule
    public TemporaryFolder external = new TemporaryFolder();
    /**
     * Only the documents test mounts this folder, as an extra non-primary volume.
     */
    @Rule
    public TemporaryFolder usb = new TemporaryFolder();

    private MainActivity launcher;
    /**
     * The category fragment shown in fl_fragment, set by openCategory; the click and tap helpers
     * act through it.
     */
    private Fragment fragment;
    private ListView list;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gives Host this test's fresh folders as the internal and external storage roots.
        Host.setUp(internal.getRoot(), external.getRoot());
    }

    private void openCategory(int rowId, int listId) throws Exception {
        launcher = Host.startLauncher();
        launcher.findViewById(rowId).performClick();
        // Runs the fragment transaction left pending by the click, so that findFragmentById finds
        // the new fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fragment = launcher.getFragmentManager().findFragmentById(R.id.fl_fragment);
        list = fragment.getView().findViewById(listId);
        // Waits until the list's loading spinner is hidden, so the list is filled before the test
        // reads it.
        Host.waitFor(() -> fragment.getView().findViewById(R.id.pb_progress).getVisibility() == View.GONE);
    }

    private List<String> fileNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are read in adapter order, so indexOf on this list gives the position that a
            // tap clicks.
            names.add(((BaseAllThings) list.getAdapter().getItem(i)).getFilename());
        }
        return names;
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private void tap(String fileName) {
        // Taps by name rather than by position, since the tests check the listed names as a set
        // and not their order.
        shadowOf(list).performItemClick(fileNames().indexOf(fileName));
    }

    private void waitForToast(int stringId) throws Exception {
        String text = app.getString(stringId);
        // The toast can come after the click returns, so it is polled rather than read once.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Edit mode, the named rows, delete and confirm. */
    private void askToDelete(String... fileNames) {
        // Edit mode comes first, so the row taps below toggle selection instead of opening files.
        click(R.id.ib_edit);
        for (String name : fileNames) {
            tap(name);
        }
        click(R.id.rl_delete);
        // l_ok is the delete dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.l_ok).performClick();
    }

    private void deleteSelected(int toastId, String... fileNames) throws Exception {
        askToDelete(fileNames);
        waitForToast(toastId);
    }

    /** Selects all, unchecks a row, selects all again and copies: every row is copied. */
    private void selectAllUncheckOneSelectAllAgainAndCopy() {
        click(R.id.ib_edit);
        click(R.id.iv_allselect);
        // Row 0 is unchecked, then select all is clicked again; the assertion checks that
        // ObtainPaths holds one path per listed row.
        shadowOf(list).performItemClick(0);
        click(R.id.iv_allselect);
        click(R.id.rl_copy);
        assertEquals(list.getAdapter().getCount(), CopyPathUtils.getInstance().ObtainPaths().size());
    }

    @Test
    public void songsListPlayDeleteAndMoveToAFolder() throws Exception {
        // Writes songs on both roots plus a text file that must not be listed; Dest is the target
        // folder for the later move.
        Host.write(new File(internal.getRoot(), "Music/a.mp3"), "aaa");
        Host.write(new File(internal.getRoot(), "Music/b.flac"), "b");
        Host.write(new File(internal.getRoot(), "Music/c.mp3"), "c");
        Host.write(new File(external.getRoot(), "d.mp3"), "d");
        Host.write(new File(internal.getRoot(), "notes.txt"), "n");
        internal.newFolder("Dest");
        openCategory(R.id.tv_song, R.id.smlv_all_music);

        // Only the audio files are listed, from both volumes; notes.txt is left out.
        assertEquals(java.util.Set.of("a.mp3", "b.flac", "c.mp3", "d.mp3"), new java.util.HashSet<>(fileNames()));
        // The three-byte file a.mp3 shows its size as "3 B".
        assertEquals("3 B", ((BaseAllThings) list.getAdapter().getItem(fileNames().indexOf("a.mp3"))).getSize());

        tap("b.flac");
        // Waits for both the broadcast and the hiding of the center spinner, since opening the
        // song finishes after the tap returns.
        Host.waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty()
                && fragment.getView().findViewById(R.id.pb_center_progress).getVisibility() == View.GONE);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(fileNames().indexOf("b.flac"), player.getIntExtra("position", -1));
        // The player's start intent and the broadcast both carry the tapped row's list position.
        assertEquals(fileNames().indexOf("b.flac"), shadowOf(app).getBroadcastIntents().get(0).getIntExtra("position", -1));

        // The file is deleted on disk but still listed, so the tap shows toast_no_this_file
        // instead of playing.
        new File(internal.getRoot(), "Music/c.mp3").delete();
        tap("c.mp3");
        assertEquals(app.getString(R.string.toast_no_this_file), ShadowToast.getTextOfLatestToast());

        // Restored so the delete below has a real file to remove.
        Host.write(new File(internal.getRoot(), "Music/c.mp3"), "c");
        // Deletes one song on each volume.
        deleteSelected(R.string.delete_success, "c.mp3", "d.mp3");
        assertFalse(new File(internal.getRoot(), "Music/c.mp3").exists());
        assertFalse(new File(external.getRoot(), "d.mp3").exists());
        assertEquals(java.util.Set.of("a.mp3", "b.flac"), new java.util.HashSet<>(fileNames()));
        // MediaDataUtils' count matches the two songs left.
        assertEquals(2, MediaDataUtils.getMediaMusicCount(app));

        // Copy and move both go through CopyPathUtils; the move of a.mp3 is what the paste below
        // carries out, as getTYPE shows MOVE_TYPE.
        selectAllUncheckOneSelectAllAgainAndCopy();
        click(R.id.ib_edit);
        tap("a.mp3");
        click(R.id.rl_move);
        // A move reports with the copy_sucess string.
        assertEquals(app.getString(R.string.copy_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(CopyPathUtils.MOVE_TYPE, CopyPathUtils.getInstance().getTYPE());
        click(R.id.ib_back);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // ib_back leaves the category through the launcher's back handling, which leaves
        // fl_fragment empty.
        assertNull(launcher.getFragmentManager().findFragmentById(R.id.fl_fragment));

        // Tapping the first volume row gives the FolderActivity intent, which is then built by
        // hand with Robolectric.
        Intent intent = Host.tapAndGetStarted(launcher, launcher.findViewById(R.id.lv_sdcards), 0);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        ListView folderList = folder.findViewById(R.id.smlv_all_folder);
        // The internal root holds Music, Dest and notes.txt, so three entries are expected; the
        // title check below confirms that row 0 opened Dest.
        Host.waitFor(() -> folderList.getAdapter().getCount() == 3);
        shadowOf(folderList).performItemClick(0);
        Host.waitFor(() -> ((TextView) folder.findViewById(R.id.tv_name)).getText().toString().endsWith("Dest"));
        // Pasting moves the file: it appears in Dest and is gone from Music.
        folder.findViewById(R.id.ib_paste_move).performClick();
        waitForToast(R.string.paste_success);
        assertTrue(new File(internal.getRoot(), "Dest/a.mp3").isFile());
        assertFalse(new File(internal.getRoot(), "Music/a.mp3").exists());
    }

    @Test
    public void picturesListOpenDeleteOnBothVolumesAndCopy() throws Exception {
        // Pictures on both roots plus a song that must not be listed.
        Host.write(new File(internal.getRoot(), "DCIM/p1.jpg"), "p1");
        Host.write(new File(internal.getRoot(), "DCIM/p2.png"), "p2");
        Host.write(new File(external.getRoot(), "DCIM/p3.jpg"), "p3");
        Host.write(new File(internal.getRoot(), "song.mp3"), "s");
        openCategory(R.id.tv_pictures, R.id.smlv_all_pictures);

        assertEquals(java.util.Set.of("p1.jpg", "p2.png", "p3.jpg"), new java.util.HashSet<>(fileNames()));
        tap("p2.png");
        Intent viewer = shadowOf(app).getNextStartedActivity();
        // The viewer intent carries the tapped picture's row position.
        assertEquals(fileNames().indexOf("p2.png"), viewer.getIntExtra("position", -1));

        deleteSelected(R.string.delete_success, "p1.jpg", "p3.jpg");
        assertFalse(new File(internal.getRoot(), "DCIM/p1.jpg").exists());
        assertFalse(new File(external.getRoot(), "DCIM/p3.jpg").exists());
        // Only p2.png is left, and the media image count agrees.
        assertEquals(List.of("p2.png"), fileNames());
        assertEquals(1, MediaDataUtils.getMediaImageCount(app));

        selectAllUncheckOneSelectAllAgainAndCopy();
        click(R.id.ib_edit);
        tap("p2.png");
        // Copying the one selected row leaves its absolute path in ObtainPaths, with COPY_TYPE.
        click(R.id.rl_copy);
        assertEquals(List.of(new File(internal.getRoot(), "DCIM/p2.png").getAbsolutePath()),
                CopyPathUtils.getInstance().ObtainPaths());
        assertEquals(CopyPathUtils.COPY_TYPE, CopyPathUtils.getInstance().getTYPE());
    }

    @Test
    public void backingOutWhileASongOpensOrPicturesAndDocumentsLoadOrDeleteEndsWithoutACrash() throws Exception {
        Host.write(new File(internal.getRoot(), "DCIM/p1.jpg"), "p1");
        Host.write(new File(internal.getRoot(), "Docs/a.txt"), "a");
        Host.write(new File(internal.getRoot(), "Music/a.mp3"), "a");
        openCategory(R.id.tv_song, R.id.smlv_all_music);
        // Tasks started while the executor is overridden go into this list instead of running, so
        // the song's open work runs only after back is pressed.
        List<Runnable> open = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(open::add);
        tap("a.mp3");
        launcher.onBackPressed();
        open.forEach(Runnable::run);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // For pictures and then documents, back is pressed while the loading work is still queued,
        // and the load then finishes with no fragment shown.
        for (int rowId : new int[]{R.id.tv_pictures, R.id.tv_words}) {
            List<Runnable> loads = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(loads::add);
            launcher.findViewById(rowId).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            launcher.onBackPressed();
            loads.forEach(Runnable::run);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(launcher.getFragmentManager().findFragmentById(R.id.fl_fragment));
        }
        for (int[] ids : new int[][]{{R.id.tv_pictures, R.id.smlv_all_pictures}, {R.id.tv_words, R.id.smlv_all_words}}) {
            // Restores serial execution so that openCategory's load runs and its spinner hides.
            ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.SERIAL_EXECUTOR);
            openCategory(ids[0], ids[1]);
            List<Runnable> deletes = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(deletes::add);
            // Deletes the first listed row and confirms, then backs out before the queued delete
            // runs.
            askToDelete(fileNames().get(0));
            launcher.onBackPressed();
            deletes.forEach(Runnable::run);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The queued delete still removed the document after the fragment was gone.
        assertFalse(new File(internal.getRoot(), "Docs/a.txt").exists());
    }

    @Test
    public void documentsListTheFiveTypesOnlyTapToastsAndDelete() throws Exception {
        // Five document types, plus zip, mp3 and chm files that this list must leave out, although
        // CHM is among the search's supported extensions.
        for (String name : new String[]{"a.txt", "b.doc", "c.pdf", "d.ppt", "e.xls", "f.zip", "g.mp3", "h.chm"}) {
            Host.write(new File(internal.getRoot(), "Docs/" + name), name);
        }
        // A USB drive's document, which the SD card's document tree does not reach.
        File onUsb = Host.write(new File(usb.getRoot(), "Docs/u.txt"), "u");
        // Adds the USB folder as a mounted non-primary volume, so it is scanned beside the two
        // roots.
        shadowOf(app.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(
                new org.robolectric.shadows.StorageVolumeBuilder("usb", usb.getRoot(), "USB",
                        android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).setIsPrimary(false).build());
        openCategory(R.id.tv_words, R.id.smlv_all_words);

        // Lists the five types from internal storage and the document on the USB drive.
        assertEquals(java.util.Set.of("a.txt", "b.doc", "c.pdf", "d.ppt", "e.xls", "u.txt"), new java.util.HashSet<>(fileNames()));
        assertEquals(6, MediaDataUtils.getMediaWordsCount(app));
        tap("c.pdf");
        // A pdf opens no viewer; it shows toast_no_support_diaplay instead.
        assertEquals(app.getString(R.string.toast_no_support_diaplay), ShadowToast.getTextOfLatestToast());

        deleteSelected(R.string.delete_success, "a.txt");
        assertFalse(new File(internal.getRoot(), "Docs/a.txt").exists());
        assertEquals(5, fileNames().size());
        // Deleting the USB file fails: the file stays, its row stays, and the count stays at 5.
        deleteSelected(R.string.delete_fail, "u.txt");
        assertTrue(onUsb.exists());
        assertTrue(fileNames().contains("u.txt"));
        assertEquals(5, MediaDataUtils.getMediaWordsCount(app));

        selectAllUncheckOneSelectAllAgainAndCopy();
        click(R.id.ib_edit);
        click(R.id.rl_copy);
        // Here copy finds no selected row and only shows allmusic_mast_select.
        assertEquals(app.getString(R.string.allmusic_mast_select), ShadowToast.getTextOfLatestToast());
    }
}
