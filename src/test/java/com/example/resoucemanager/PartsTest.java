/*
 * Tests three separate areas: the image screen loading the file named in its imagepath extra, the
 * FilePath content provider driven through a ContentResolver, and several static helpers run
 * against files on the two temporary volumes. Each test builds its own data, and only
 * helpersGiveTheirResults calls Host.setUp, so the first two run against the bare Robolectric
 * application. The provider test is a single sequence of calls: each later assert depends on the
 * rows that the earlier calls inserted, updated and deleted.
 */
package com.example.resoucemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ImageView;

import com.example.resoucemanager.activity.ImageShowActivity;
import com.example.resoucemanager.provider.FilePath;
import com.example.resoucemanager.swipemenulistview.SwipeMenu;
import com.example.resoucemanager.swipemenulistview.SwipeMenuItemUtils;
import com.example.resoucemanager.utils.ADBUtils;
import com.example.resoucemanager.utils.Futils;
import com.example.resoucemanager.utils.MediaDataUtils;
import com.example.resoucemanager.utils.SharePreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The image view, the FilePath provider as the player app uses it and the helpers that the app's
 * classes offer.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /**
     * There are two separate roots so that files can go on the internal and the external volume
     * independently; JUnit deletes both after each test.
     */
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    @Rule
    public TemporaryFolder external = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test method, so each test reads the application
     * Robolectric set up for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageViewShowsTheImageNamedByItsHost() throws Exception {
        // A real PNG from the app's resources replaces the empty file that newFile creates,
        // because an empty file would not decode; REPLACE_EXISTING is needed since the target
        // already exists.
        File image = internal.newFile("pic.png");
        Files.copy(Paths.get("src/main/res/drawable/img_list_music.png"), image.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(app, ImageShowActivity.class).putExtra("imagepath", image.getAbsolutePath());
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.iv_show);
        // Loading happens off the main thread, so the looper is pumped until the view holds a
        // drawable not created from img_list_picture; the null check comes first because the view
        // may have no drawable yet.
        Host.waitFor(() -> view.getDrawable() != null
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.img_list_picture);
        // Glide cross-fades from the placeholder to the loaded image.
        android.graphics.drawable.TransitionDrawable shown = (android.graphics.drawable.TransitionDrawable) view.getDrawable();
        // Layer 1 is the end of the cross-fade; its class GlideBitmapDrawable shows that a decoded
        // bitmap reached the view.
        assertEquals(com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable.class, shown.getDrawable(1).getClass());
    }

    @Test
    public void filePathProviderServesThePlayerApp() {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(FilePath.FILE_PATH, "/music/a.mp3");
        values.put(FilePath.TIME, "1");
        // Both inserts reuse the same values object, changing only the path, so the two rows
        // differ in FILE_PATH alone.
        Uri first = resolver.insert(FilePath.CONTENT_URI, values);
        values.put(FilePath.FILE_PATH, "/music/b.mp3");
        Uri second = resolver.insert(FilePath.CONTENT_URI, values);
        // Ids count up from one insert to the next: if the first row gets id 5, the second gets 6.
        assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));

        try (Cursor all = resolver.query(FilePath.CONTENT_URI, null, null, null, FilePath.ID)) {
            assertEquals(2, all.getCount());
        }
        // A query on an item URI returns just that row; selection args are given with no
        // selection, and the row count of 1 shows they change nothing.
        try (Cursor one = resolver.query(second, null, null, new String[]{"unused"}, null)) {
            one.moveToFirst();
            assertEquals(1, one.getCount());
            assertEquals("/music/b.mp3", one.getString(one.getColumnIndex(FilePath.FILE_PATH)));
        }
        values.put(FilePath.FILE_PATH, "/music/c.mp3");
        // An update on the table URI narrowed by an id=? selection changes only the first row, so
        // the count is 1.
        assertEquals(1, resolver.update(FilePath.CONTENT_URI, values, FilePath.ID + "=?",
                new String[]{String.valueOf(ContentUris.parseId(first))}));
        values.put(FilePath.FILE_PATH, "/music/d.mp3");
        // On an item URI no selection is needed; the id in the URI alone picks the second row.
        assertEquals(1, resolver.update(second, values, null, null));
        // getType tells the whole table from one row: the directory type for the table URI, the
        // item type for a row URI.
        assertEquals(FilePath.CONTENT_TYPE, resolver.getType(FilePath.CONTENT_URI));
        assertEquals(FilePath.CONTENT_ITEM_TYPE, resolver.getType(second));
        assertEquals(1, resolver.delete(first, null, null));
        // After the first row is deleted, along with its c.mp3 update, only the second row is
        // left, holding d.mp3 from the item-URI update.
        try (Cursor left = resolver.query(FilePath.CONTENT_URI, null, null, null, null)) {
            left.moveToFirst();
            assertEquals(1, left.getCount());
            assertEquals("/music/d.mp3", left.getString(left.getColumnIndex(FilePath.FILE_PATH)));
        }
        // Deleting on the table URI with no selection removes every row left, which here is one.
        assertEquals(1, resolver.delete(FilePath.CONTENT_URI, null, null));
        try (Cursor none = resolver.query(FilePath.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        // A path the provider does not match, and an insert aimed at a row URI instead of the
        // table, both end in IllegalArgumentException.
        Uri unknown = Uri.parse("content://" + FilePath.AUTHORITY + "/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(second, values));
    }

    @Test
    public void helpersGiveTheirResults() throws Exception {
        // One music file, two images split across both volumes and one document are written before
        // Host.setUp registers the providers.
        Host.write(new File(internal.getRoot(), "a.mp3"), "a");
        Host.write(new File(internal.getRoot(), "b.jpg"), "b");
        Host.write(new File(external.getRoot(), "c.png"), "c");
        Host.write(new File(internal.getRoot(), "d.pdf"), "d");
        Host.setUp(internal.getRoot(), external.getRoot());
        // Counts per category cover both volumes: a.mp3 gives 1 music file, b.jpg and c.png give 2
        // images, and d.pdf gives 1 document.
        assertEquals(1, MediaDataUtils.getMediaMusicCount(app));
        assertEquals(2, MediaDataUtils.getMediaImageCount(app));
        assertEquals(1, MediaDataUtils.getMediaWordsCount(app));

        // Host.setUp starts a fresh process state, so nothing is stored under the copy path until
        // the first put.
        assertNull(SharePreferenceUtils.CopyPathGet(app));
        SharePreferenceUtils.CopyPathPut(app, "/a;/b");
        assertEquals("/a;/b", SharePreferenceUtils.CopyPathGet(app));

        // Two commands run in one shell; their outputs come back joined with no separator, giving
        // onetwo, with exit code 0.
        ADBUtils.CommandResult ok = ADBUtils.execCommand(new String[]{"echo one", "echo two"}, false);
        assertEquals(0, ok.result);
        assertEquals("onetwo", ok.successMsg);
        // A failing command reports a nonzero result and some text in errorMsg.
        ADBUtils.CommandResult failed = ADBUtils.execCommand("ls /no/such/dir", false);
        assertNotEquals(0, failed.result);
        assertNotEquals("", failed.errorMsg);
        ADBUtils.CommandResult longOutput = java.util.concurrent.CompletableFuture
                .supplyAsync(() -> ADBUtils.execCommand("seq 1 30000", false)).get(20, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, longOutput.result);
        assertTrue(longOutput.successMsg.endsWith("2999930000"));

        // A path already in the /storage/emulated/0 form comes back unchanged.
        assertEquals("/storage/emulated/0/a.mp3", Futils.normalizeMediaPath("/storage/emulated/0/a.mp3"));

        SwipeMenu menu = new SwipeMenu();
        // This adds one item with the given width in pixels and the icon loaded from the resource
        // id.
        SwipeMenuItemUtils.newMenuItemIcon(menu, R.drawable.img_list_music, app, 90);
        assertEquals(1, menu.getMenuItems().size());
        assertEquals(90, menu.getMenuItems().get(0).getWidth());
        assertNotNull(menu.getMenuItems().get(0).getIcon());
    }
}
