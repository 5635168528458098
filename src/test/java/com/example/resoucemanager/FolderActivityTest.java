/*
 * Drives the folder browser end to end under Robolectric. Each test lays out files in two
 * temporary folders that Host registers as internal and removable storage, opens a storage row
 * from the launcher, and then acts only through the real views, dialogs and toasts. The helpers
 * share the controller, activity and list fields that openStorage fills, so openStorage must run
 * before any other helper. Background work is awaited by idling the main looper through
 * Host.waitFor until the progress bar hides or an expected toast appears. Two tests hold back the
 * paste's background runnable by overriding the AsyncTask executor, so they can cancel mid-copy or
 * leave the screen before the copy runs.
 */
package com.example.resoucemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.activity.FolderActivity;
import com.example.resoucemanager.activity.MainActivity;
import com.example.resoucemanager.provider.FilePath;
import com.example.resoucemanager.utils.CopyPathUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * The folder browser's jobs, each run from a tap on a storage row in the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {
    /**
     * Each rule gives every test a fresh, empty root that is deleted afterwards, so no files carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    @Rule
    public TemporaryFolder external = new TemporaryFolder();

    /**
     * Kept so a test can destroy the browser itself while a paste is still held back.
     */
    private ActivityController<FolderActivity> controller;
    private FolderActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Runs before each test: Host.setUp clears the app's static state and registers both
        // volumes and both providers, so the launcher always shows exactly two storage rows.
        Host.setUp(internal.getRoot(), external.getRoot());
    }

    /** Opens storage row 0 (internal) or 1 (external) from the launcher and waits for its listing. */
    private void openStorage(int row) throws Exception {
        MainActivity launcher = Host.startLauncher();
        // The launcher's tap only records the Intent it would start; the browser is then built
        // from that Intent, so it receives the same extras a real start would.
        Intent intent = Host.tapAndGetStarted(launcher, launcher.findViewById(R.id.lv_sdcards), row);
        controller = Robolectric.buildActivity(FolderActivity.class, intent).setup();
        activity = controller.get();
        // Every list helper reads this field, so it is only valid for the activity opened last.
        list = activity.findViewById(R.id.smlv_all_folder);
        waitForListing();
    }

    private void waitForListing() throws Exception {
        // The listing is loaded off the main thread and pb_progress is hidden when it is done, so
        // this poll is the sync point before names() can be trusted.
        Host.waitFor(() -> activity.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
    }

    /** The file names in the FilePath provider, where the player and viewer apps read the list. */
    private static List<String> filePathRows() {
        List<String> written = new ArrayList<>();
        // The cursor is closed by try-with-resources, and only the name part of each stored path
        // is kept, so rows compare directly with names such as "a.mp3".
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(FilePath.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                written.add(new File(cursor.getString(cursor.getColumnIndex(FilePath.FILE_PATH))).getName());
            }
        }
        return written;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's FolderItem objects, not the row views, so it sees every entry even
        // when rows have not been laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((FolderItem) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private void tap(String name) {
        // indexOf gives -1 for an unlisted name, which would click an invalid position, so callers
        // must pass a name that is currently shown.
        shadowOf(list).performItemClick(names().indexOf(name));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void clickInDialog(int id) {
        // Acts on whichever dialog opened last, so each call must follow the click that opened the
        // dialog it means.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private void typeInDialog(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_name)).setText(text);
    }

    /** Edit mode, then new file or folder (kindId), typed name, confirm. */
    private void create(int kindId, String name) {
        // Edit mode comes first because rl_newcreate sits in the function bar, which the tests
        // only see after ib_edit.
        click(R.id.ib_edit);
        click(R.id.rl_newcreate);
        clickInDialog(kindId);
        typeInDialog(name);
        clickInDialog(R.id.b_dialog_ture);
    }

    private void renameSelected(String name) {
        click(R.id.rl_rename_select);
        typeInDialog(name);
        clickInDialog(R.id.b_dialog_rename_ture);
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_name)).getText().toString();
    }

    private void waitForToast(int stringId) throws Exception {
        String text = activity.getString(stringId);
        // Polls until the latest toast carries this text; an earlier toast with the same text
        // would satisfy it at once.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void select(String... names) {
        // Each call starts with ib_edit, so it is only used while the browser is not already in
        // edit mode.
        click(R.id.ib_edit);
        for (String name : names) {
            tap(name);
        }
    }

    /**
     * On internal storage, copies the named item, enters Dest and taps paste; the paste's
     * background part is returned to the test instead of run.
     */
    private List<Runnable> copyIntoDestAndHoldThePaste(String name) throws Exception {
        openStorage(0);
        select(name);
        click(R.id.rl_copy);
        tap("Dest");
        waitForListing();
        List<Runnable> background = new ArrayList<>();
        // From here each AsyncTask is queued into the returned list instead of run, so the paste
        // starts on the main thread but its copy waits until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The click must come after the executor override, or the copy would already run on the
        // normal executor.
        click(R.id.ib_paste_move);
        return background;
    }

    @Test
    public void browseListsFoldersFirstEntersAndGoesBack() throws Exception {
        Host.write(internal.newFile("b.txt"), "12345");
        Host.write(new File(internal.getRoot(), "Music/song.mp3"), "x");
        Host.write(new File(internal.getRoot(), ".hidden"), "x");
        internal.newFolder("Album");
        openStorage(0);

        // The expected order puts folders before files, alphabetically within each, with the
        // dot-named file left out; Music exists only because Host.write created the parent of
        // song.mp3.
        assertEquals(List.of("Album", "Music", "b.txt"), names());
        FolderItem file = (FolderItem) list.getAdapter().getItem(2);
        // "12345" is five bytes, which the row shows as "5B".
        assertEquals("5B", file.getSize());
        assertEquals(R.drawable.img_list_words, file.getDrawble());
        assertEquals(R.drawable.img_list_folder, ((FolderItem) list.getAdapter().getItem(0)).getDrawble());

        tap("Music");
        waitForListing();
        assertEquals(List.of("song.mp3"), names());
        assertEquals(new File(internal.getRoot(), "Music").getAbsolutePath(), title());
        assertEquals(R.drawable.img_list_music, ((FolderItem) list.getAdapter().getItem(0)).getDrawble());

        // The first back goes up one folder to the root; the second, at the root, finishes the
        // activity.
        activity.onBackPressed();
        waitForListing();
        assertEquals(internal.getRoot().getAbsolutePath(), title());
        assertEquals(3, names().size());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newFileAndFolderAreCreatedInTheFolderShown() throws Exception {
        openStorage(0);
        create(R.id.tv_dialog_folder, "Docs");
        waitForToast(R.string.create_success);
        assertTrue(new File(internal.getRoot(), "Docs").isDirectory());

        create(R.id.tv_dialog_file, "note.txt");
        waitForListing();
        assertTrue(new File(internal.getRoot(), "note.txt").isFile());
        assertEquals(List.of("Docs", "note.txt"), names());

        // A name made only of spaces is refused with a toast, so no listing reload is awaited.
        create(R.id.tv_dialog_file, "  ");
        assertEquals(activity.getString(R.string.toast_dialog_length_bigger_than_zero), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameOneItemThenSeveralWithNumbers() throws Exception {
        Host.write(internal.newFile("a.txt"), "a");
        Host.write(internal.newFile("b.txt"), "b");
        Host.write(internal.newFile("c.txt"), "c");
        openStorage(0);

        select("a.txt");
        click(R.id.rl_rename_select);
        // The rename dialog opens prefilled with the single selected name.
        assertEquals("a.txt", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_name)).getText().toString());
        typeInDialog("first.txt");
        clickInDialog(R.id.b_dialog_rename_ture);
        waitForListing();
        // Sorted by name, the renamed first.txt now comes after b.txt and c.txt.
        assertEquals(List.of("b.txt", "c.txt", "first.txt"), names());

        select("b.txt", "c.txt");
        renameSelected("part.txt");
        waitForListing();
        // Renaming two items to one name puts a counter before the extension, in selection order:
        // b.txt becomes part(0).txt and c.txt becomes part(1).txt, as the content checks below
        // confirm; the set comparison leaves the listing order unchecked.
        assertEquals(java.util.Set.of("first.txt", "part(0).txt", "part(1).txt"), new java.util.HashSet<>(names()));
        assertEquals("b", new String(java.nio.file.Files.readAllBytes(new File(internal.getRoot(), "part(0).txt").toPath())));
        assertEquals("c", new String(java.nio.file.Files.readAllBytes(new File(internal.getRoot(), "part(1).txt").toPath())));

        select("first.txt");
        renameSelected(" ");
        assertEquals(activity.getString(R.string.toast_dialog_length_bigger_than_zero), ShadowToast.getTextOfLatestToast());

        // Renaming onto a name that is already taken must leave first.txt where it is.
        typeInDialog("part(0).txt");
        clickInDialog(R.id.b_dialog_rename_ture);
        waitForListing();
        assertTrue(new File(internal.getRoot(), "first.txt").exists());
    }

    @Test
    public void copyTwoItemsThenPasteShowsProgressAndCopiesFoldersRecursively() throws Exception {
        Host.write(new File(internal.getRoot(), "Album/one.mp3"), "one");
        Host.write(new File(internal.getRoot(), "Album/Disc/two.mp3"), "two");
        Host.write(internal.newFile("a.txt"), "a");
        internal.newFolder("Dest");
        openStorage(0);

        select("Album", "a.txt");
        click(R.id.rl_copy);
        // After copy the paste button stays visible, so the user can still paste after moving into
        // Dest.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_paste_move).getVisibility());
        tap("Dest");
        waitForListing();
        click(R.id.ib_paste_move);
        waitForToast(R.string.paste_success);

        File dest = new File(internal.getRoot(), "Dest");
        assertTrue(new File(dest, "Album/one.mp3").isFile());
        assertTrue(new File(dest, "Album/Disc/two.mp3").isFile());
        assertTrue(new File(dest, "a.txt").isFile());
        // Copying keeps the source in place.
        assertTrue(new File(internal.getRoot(), "a.txt").exists());
        // After the paste the browser lists Dest, which now holds the copied folder and file.
        assertEquals(List.of("Album", "a.txt"), names());

        Dialog progress = ShadowDialog.getLatestDialog();
        WaveLoadingView wave = progress.findViewById(R.id.wlv_progress);
        // The progress dialog is still the latest dialog after the paste; on success its wave
        // shows 100 and "100%", its target label starts with Dest's path, and it is no longer
        // showing.
        assertEquals(100, wave.getProgressValue());
        assertEquals("100%", wave.getCenterTitle());
        assertTrue(((TextView) progress.findViewById(R.id.tv_dialog_to)).getText().toString().startsWith(dest.getAbsolutePath()));
        assertFalse(progress.isShowing());
        // A finished paste clears the shared copy list, so a second paste would have nothing to
        // copy.
        assertFalse(CopyPathUtils.getInstance().existsPaths());
    }

    @Test
    public void cancellingFromTheProgressDialogStopsTheCopyAndRemovesThePartialTarget() throws Exception {
        // A 3 MiB file gives the copy data to report progress on before it ends.
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(internal.newFile("big.bin"), "rw")) {
            big.setLength(3 * 1024 * 1024);
        }
        internal.newFolder("Dest");
        // The paste's background part waits here until the test has pressed cancel mid-copy.
        List<Runnable> background = copyIntoDestAndHoldThePaste("big.bin");
        // Reads the listener the browser placed in FunctionUtils' static field, so the wrapper
        // below can forward every callback to the real dialog.
        java.lang.reflect.Field field = com.example.resoucemanager.utils.FunctionUtils.class.getDeclaredField("progressListener");
        field.setAccessible(true);
        com.example.resoucemanager.listener.ProgressListener shown = (com.example.resoucemanager.listener.ProgressListener) field.get(null);
        java.util.concurrent.CountDownLatch copying = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch cancelled = new java.util.concurrent.CountDownLatch(1);
        // The wrapper blocks the copy thread inside its progress callback until the test has
        // pressed cancel, so the cancel always lands mid-copy.
        com.example.resoucemanager.utils.FunctionUtils.setProgressListener(new com.example.resoucemanager.listener.ProgressListener() {
            @Override
            public void onDownloadProgress(long progress, long total) {
                shown.onDownloadProgress(progress, total);
                copying.countDown();
                try {
                    cancelled.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onDownloadStart(String from, String to) {
                shown.onDownloadStart(from, to);
            }

            @Override
            public void onDownloadFinish(String path) {
                shown.onDownloadFinish(path);
            }

            @Override
            public void onDownloadFail() {
                shown.onDownloadFail();
            }
        });
        // The held runnable gets its own thread because it blocks in the callback; running it on
        // the test thread would never return.
        new Thread(background.get(0)).start();
        // Waits until at least one progress update has reached the dialog.
        copying.await();
        clickInDialog(R.id.b_dialog_progress_cancel);
        assertEquals(activity.getString(R.string.dialog_cancel), ShadowToast.getTextOfLatestToast());
        // Releasing the copy thread lets it see the cancel, report failure and remove the partial
        // target, which the paste_fail toast and the file checks confirm.
        cancelled.countDown();
        waitForToast(R.string.paste_fail);
        assertFalse(new File(internal.getRoot(), "Dest/big.bin").exists());
        assertTrue(new File(internal.getRoot(), "big.bin").exists());
    }

    @Test
    public void moveRemovesTheSourceAndCancelCopyDropsTheSelection() throws Exception {
        Host.write(internal.newFile("a.txt"), "a");
        Host.write(internal.newFile("b.txt"), "b");
        internal.newFolder("Dest");
        openStorage(0);

        select("a.txt");
        // Move instead of copy: after the paste the source is gone.
        click(R.id.rl_move);
        tap("Dest");
        waitForListing();
        click(R.id.ib_paste_move);
        waitForToast(R.string.paste_success);
        assertTrue(new File(internal.getRoot(), "Dest/a.txt").isFile());
        assertFalse(new File(internal.getRoot(), "a.txt").exists());

        activity.onBackPressed();
        waitForListing();
        select("b.txt");
        click(R.id.rl_copy);
        // Cancelling the copy empties the shared list and hides the paste button as INVISIBLE, not
        // GONE.
        click(R.id.ib_cancel_copy);
        assertFalse(CopyPathUtils.getInstance().existsPaths());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ib_paste_move).getVisibility());
    }

    @Test
    public void leavingTheScreenDuringAPasteLetsThePasteFinishWithoutACrash() throws Exception {
        Host.write(internal.newFile("a.txt"), "a");
        internal.newFolder("Dest");
        List<Runnable> background = copyIntoDestAndHoldThePaste("a.txt");
        // Back first closes the progress dialog, then the browser goes up from Dest, then it
        // finishes at the root.
        ShadowDialog.getLatestDialog().onBackPressed();
        activity.onBackPressed();
        waitForListing();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The browser is destroyed before the held copy runs, so its main-thread callbacks,
        // delivered by the idle below, reach a dead screen; the test passes if nothing throws and
        // the file is still copied.
        controller.destroy();
        background.forEach(Runnable::run);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(new File(internal.getRoot(), "Dest/a.txt").isFile());
    }

    @Test
    public void deleteSelectedFileAndFolderAfterConfirming() throws Exception {
        Host.write(new File(internal.getRoot(), "Album/Disc/one.mp3"), "one");
        Host.write(internal.newFile("a.txt"), "a");
        Host.write(internal.newFile("keep.txt"), "k");
        openStorage(0);

        click(R.id.ib_edit);
        click(R.id.rl_delete);
        // Confirming delete with nothing selected only shows the must-select toast.
        clickInDialog(R.id.l_ok);
        assertEquals(activity.getString(R.string.allmusic_mast_select), ShadowToast.getTextOfLatestToast());

        select("Album", "a.txt");
        click(R.id.rl_delete);
        clickInDialog(R.id.l_ok);
        waitForToast(R.string.delete_success);
        // Deleting a folder also removes its nested subfolder and file.
        assertFalse(new File(internal.getRoot(), "Album").exists());
        assertFalse(new File(internal.getRoot(), "a.txt").exists());
        assertEquals(List.of("keep.txt"), names());
    }

    @Test
    public void editModeSelectsAllAndNoneWithTheIconFollowing() throws Exception {
        Host.write(internal.newFile("a.txt"), "a");
        Host.write(internal.newFile("b.txt"), "b");
        openStorage(0);
        ImageView allSelect = activity.findViewById(R.id.iv_allselect);

        // A long press enters edit mode directly, showing the function bar and the select-all
        // icon; the listener is called with a null view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_function).getVisibility());
        assertEquals(View.VISIBLE, allSelect.getVisibility());
        tap("b.txt");
        // The long press on row 0 also selected a.txt, so tapping b.txt leaves every row selected
        // and the icon switches to bnt_list_selected_p.
        assertEquals(R.drawable.bnt_list_selected_p, shadowOf(allSelect.getDrawable()).getCreatedFromResId());

        tap("a.txt");
        // Deselecting one row switches the icon back to bnt_list_selected_n.
        assertEquals(R.drawable.bnt_list_selected_n, shadowOf(allSelect.getDrawable()).getCreatedFromResId());

        // With one row selected, select-all selects both, reported as positions 0 and 1 in that
        // order.
        click(R.id.iv_allselect);
        assertEquals(R.drawable.bnt_list_selected_p, shadowOf(allSelect.getDrawable()).getCreatedFromResId());
        assertEquals(List.of(0, 1), ((com.example.resoucemanager.adapter.FolderAdapter) list.getAdapter()).getCheckBoxLists());
        tap("a.txt");
        click(R.id.iv_allselect);
        // Here the positions are compared as a set, so their order is not checked.
        assertEquals(java.util.Set.of(0, 1), new java.util.HashSet<>(((com.example.resoucemanager.adapter.FolderAdapter) list.getAdapter()).getCheckBoxLists()));
        // Select-all while every row is selected clears the selection.
        click(R.id.iv_allselect);
        assertEquals(R.drawable.bnt_list_selected_n, shadowOf(allSelect.getDrawable()).getCreatedFromResId());
        assertTrue(((com.example.resoucemanager.adapter.FolderAdapter) list.getAdapter()).getCheckBoxLists().isEmpty());
        // ib_back leaves edit mode and hides the function bar as GONE.
        click(R.id.ib_back);
        assertEquals(View.GONE, activity.findViewById(R.id.include_function).getVisibility());
    }

    @Test
    public void openSongImageApkAndOtherFile() throws Exception {
        Host.write(internal.newFile("a.mp3"), "a");
        Host.write(internal.newFile("b.iso"), "b");
        Host.write(internal.newFile("c.flac"), "c");
        Host.write(internal.newFile("p1.jpg"), "p");
        Host.write(internal.newFile("p2.png"), "p");
        Host.write(internal.newFile("app.apk"), "apk");
        Host.write(internal.newFile("x.zip"), "z");
        openStorage(0);
        android.app.Application app = RuntimeEnvironment.getApplication();

        // c.flac is the second song after a.mp3, since b.iso does not count as one, so the player
        // is started at position 1.
        tap("c.flac");
        // The song list is written off the main thread, so both the hidden spinner and the sent
        // broadcast are awaited.
        Host.waitFor(() -> activity.findViewById(R.id.pb_loading).getVisibility() == View.GONE
                && !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(1, player.getIntExtra("position", -1));
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        // The broadcast goes to the player's package with the same position.
        assertEquals(player.getComponent().getPackageName(), broadcast.getPackage());
        assertEquals(1, broadcast.getIntExtra("position", -1));
        // The FilePath rows hold only the folder's songs, in listing order.
        assertEquals(List.of("a.mp3", "c.flac"), filePathRows());

        tap("b.iso");
        assertEquals(activity.getString(R.string.localMusic_undefine), ShadowToast.getTextOfLatestToast());

        // Clearing the rows first means every row read below was written by the image tap alone.
        app.getContentResolver().delete(FilePath.CONTENT_URI, null, null); // as the player does once read
        tap("p2.png");
        Intent viewer = shadowOf(app).getNextStartedActivity();
        // The viewer's position is p2.png's index among the written image rows.
        assertEquals(filePathRows().indexOf("p2.png"), viewer.getIntExtra("position", -1));
        assertEquals(java.util.Set.of("p1.jpg", "p2.png"), new java.util.HashSet<>(filePathRows()));
        assertFalse(player.getComponent().equals(viewer.getComponent()));

        tap("app.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        // An APK opens an install Intent with the package archive MIME type and a content URI from
        // the app's file provider authority.
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.resoucemanager.fileprovider", uri.getAuthority());

        tap("x.zip");
        // A file type with no handler only shows a toast.
        assertEquals(activity.getString(R.string.toast_no_support_diaplay), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void externalVolumeRunsCreateRenamePasteAndDeleteThroughTheDocumentTree() throws Exception {
        Host.write(internal.newFile("a.txt"), "a");
        Host.write(new File(internal.getRoot(), "Album/one.mp3"), "one");
        Host.write(new File(external.getRoot(), "old.txt"), "old");
        openStorage(0);
        select("Album", "a.txt");
        click(R.id.rl_copy);
        // The copy list is shared state, so items picked on internal storage stay ready to paste
        // after this browser closes.
        activity.onBackPressed();

        openStorage(1);
        // On the removable volume each action goes through the document provider Host registered,
        // while the checks read the real folder.
        create(R.id.tv_dialog_folder, "Docs");
        waitForToast(R.string.create_success);
        assertTrue(new File(external.getRoot(), "Docs").isDirectory());
        waitForListing();

        select("old.txt");
        renameSelected("new.txt");
        waitForListing();
        assertTrue(new File(external.getRoot(), "new.txt").isFile());
        assertFalse(new File(external.getRoot(), "old.txt").exists());

        tap("Docs");
        waitForListing();
        // The paste button is usable here because the copy list survived from the internal
        // browser.
        click(R.id.ib_paste_move);
        waitForToast(R.string.paste_success);
        // The content check shows the nested file was copied with its data intact.
        assertEquals("one", new String(java.nio.file.Files.readAllBytes(new File(external.getRoot(), "Docs/Album/one.mp3").toPath())));
        assertTrue(new File(external.getRoot(), "Docs/a.txt").isFile());

        activity.onBackPressed();
        waitForListing();
        select("Docs", "new.txt");
        click(R.id.rl_delete);
        clickInDialog(R.id.l_ok);
        waitForToast(R.string.delete_success);
        assertFalse(new File(external.getRoot(), "Docs").exists());
        assertFalse(new File(external.getRoot(), "new.txt").exists());
    }

    @Test
    public void mediaUnmountedClosesTheBrowser() throws Exception {
        openStorage(1);
        // An unmount broadcast for the open volume's root makes the browser finish.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(external.getRoot())));
        Host.waitFor(() -> activity.isFinishing());
        assertNotNull(activity);
    }
}
