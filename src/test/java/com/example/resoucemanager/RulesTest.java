/*
 * Checks the folder and category jobs against real files on two temporary volumes that Host.setUp
 * registers before each test. The record helper fills the copy list through FunctionUtils.copy and
 * then sets whether it is copied or moved, the order every paste and move test follows. The
 * asserts look at both the return codes and the files left on disk, so a job that reports success
 * but leaves the wrong files fails. The document-tree tests pass ExplorerApplication.treeUri
 * together with paths under the external root, and the model tests wait on the main looper for
 * callbacks from background jobs.
 */
package com.example.resoucemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.resoucemanager.Entity.AllSong;
import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.Model.DataModel;
import com.example.resoucemanager.Model.FolderModel;
import com.example.resoucemanager.listener.BaseCallBack;
import com.example.resoucemanager.listener.FolderCallBack;
import com.example.resoucemanager.listener.FolderRenameCallBack;
import com.example.resoucemanager.listener.ProgressListener;
import com.example.resoucemanager.utils.CopyPathUtils;
import com.example.resoucemanager.utils.FolderDataUtils;
import com.example.resoucemanager.utils.FunctionUtils;
import com.example.resoucemanager.utils.SDCardsUtils;
import com.example.resoucemanager.utils.SortFileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules and branches that the folder and category jobs rest on: listing order, paste, move,
 * delete and rename on disk and through the document tree, and the models' stopping rules.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    /**
     * This root is the removable SD card volume from Host.setUp, the one the document-tree tests
     * write to.
     */
    @Rule
    public TemporaryFolder external = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.setUp(internal.getRoot(), external.getRoot());
        // FunctionUtils is given a listener whose methods do nothing; the tests never check its
        // events.
        FunctionUtils.setProgressListener(new ProgressListener() {
            @Override
            public void onDownloadProgress(long total, long current) {
            }

            @Override
            public void onDownloadStart(String url, String path) {
            }

            @Override
            public void onDownloadFinish(String absolutePath) {
            }

            @Override
            public void onDownloadFail() {
            }
        });
    }

    /**
     * Reducing items to their names lets a whole listing's order be compared with one expected
     * list.
     */
    private static List<String> names(List<? extends BaseItem> items) {
        List<String> names = new ArrayList<>();
        for (BaseItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * The relative path is written as the file's content, so a copy can later be checked by
     * reading that text back.
     */
    private File file(TemporaryFolder root, String path) throws Exception {
        return Host.write(new File(root.getRoot(), path), path);
    }

    /**
     * The type is set after copy, so it replaces whatever type copy itself may leave in
     * CopyPathUtils.
     */
    private void record(int type, File... sources) {
        ArrayList<String> paths = new ArrayList<>();
        for (File source : sources) {
            paths.add(source.getAbsolutePath());
        }
        FunctionUtils.copy(context, paths);
        CopyPathUtils.getInstance().setTYPE(type);
    }

    @Test
    public void listingSortsDigitsNumericallyThenLettersAndChineseByInitialThenTheRest() throws Exception {
        for (String dir : new String[]{"10", "9", "b", "中文", "Apple", "_x"}) {
            internal.newFolder(dir);
        }
        for (String name : new String[]{"2.txt", "beta.mp3", "中国.txt", "pic.JPG", ".hid"}) {
            file(internal, name);
        }
        List<BaseItem> images = new ArrayList<>();
        List<FolderItem> items = FolderDataUtils.UnfoldedPathData(internal.getRoot().getAbsolutePath(), images);
        // Folders come before files. Within each group, digit names sort by number (9 before 10),
        // then Latin and Chinese names share one letter order, then other names such as _x. The
        // hidden .hid is left out.
        assertEquals(Arrays.asList("9", "10", "Apple", "b", "中文", "_x", "2.txt", "beta.mp3", "pic.JPG", "中国.txt"), names(items));
        // Only pic.JPG reaches the image list, so upper-case extensions count too.
        assertEquals(Arrays.asList("pic.JPG"), names(images));
        // In the sorted list, index 8 is pic.JPG and index 7 is beta.mp3.
        assertTrue(items.get(8).isImage());
        assertTrue(items.get(7).isSong());
        // A folder that does not exist lists as empty rather than failing.
        assertEquals(0, FolderDataUtils.UnfoldedPathData(new File(internal.getRoot(), "none").getAbsolutePath(), images).size());

        List<FolderItem> named = new ArrayList<>();
        for (String name : new String[]{"2019-06", "aB", "辻", "2019", "ab", "中", "aA", "2019-05"}) {
            FolderItem item = new FolderItem();
            item.setName(name);
            named.add(item);
        }
        // Used alone on plain names, the sort still puts digit names first, with 2019 ahead of
        // 2019-05 and 2019-06, then the Latin names and then the Chinese ones.
        assertEquals(Arrays.asList("2019", "2019-05", "2019-06", "ab", "aA", "aB", "辻", "中"),
                names(SortFileUtils.sortFileLists(named)));
    }

    @Test
    public void pasteSkipsItsOwnFolderCopiesElsewhereAndFailsWithNoSource() throws Exception {
        File a = file(internal, "a.txt");
        File dest = internal.newFolder("Dest");
        record(CopyPathUtils.COPY_TYPE, a);
        // Pasting into the folder the file already sits in returns 0 but writes nothing, so the
        // root still lists only Dest and a.txt.
        assertEquals(0, FunctionUtils.paste(context, null, internal.getRoot().getAbsolutePath(), false));
        assertEquals(Arrays.asList("Dest", "a.txt"), Arrays.asList(internal.getRoot().list()).stream().sorted().toList());
        assertEquals(0, FunctionUtils.paste(context, null, dest.getAbsolutePath(), false));
        assertTrue(new File(dest, "a.txt").isFile());

        record(CopyPathUtils.COPY_TYPE, new File(internal.getRoot(), "gone.txt"));
        // A recorded source that does not exist makes paste return -1.
        assertEquals(-1, FunctionUtils.paste(context, null, dest.getAbsolutePath(), false));
    }

    @Test
    public void moveDeletesTheSourceOnlyAfterItsCopy() throws Exception {
        File a = file(internal, "Album/a.mp3");
        File dest = internal.newFolder("Dest");
        record(CopyPathUtils.MOVE_TYPE, a.getParentFile());
        // Moving the Album folder copies it with its contents into Dest and then removes the
        // original.
        assertEquals(0, FunctionUtils.move(context, null, dest.getAbsolutePath(), false));
        assertTrue(new File(dest, "Album/a.mp3").isFile());
        assertFalse(a.getParentFile().exists());

        File b = file(internal, "Dest/b.txt");
        record(CopyPathUtils.MOVE_TYPE, b);
        // A move into the folder the file already sits in returns 0 and leaves the file where it
        // is, not deleted.
        assertEquals(0, FunctionUtils.move(context, null, dest.getAbsolutePath(), false));
        assertTrue(b.exists());
    }

    @Test
    public void deleteAndRenameOnDisk() throws Exception {
        File a = file(internal, "Album/Disc/a.mp3");
        // delete removes a folder together with its nested folders and files, Album included.
        assertTrue(FunctionUtils.delete(context, new File(internal.getRoot(), "Album")));
        assertFalse(a.getParentFile().getParentFile().exists());

        File x = file(internal, "x.txt");
        file(internal, "y.txt");
        // Renaming onto a name another file holds fails, renaming to the file's own name succeeds,
        // and a free name moves the file to it.
        assertFalse(FunctionUtils.rename(x, "y.txt"));
        assertTrue(FunctionUtils.rename(x, "x.txt"));
        assertTrue(FunctionUtils.rename(x, "z.txt"));
        assertTrue(new File(internal.getRoot(), "z.txt").isFile());
    }

    @Test
    public void documentTreeCreatesPastesIntoAndDeletesNestedFolders() throws Exception {
        String root = external.getRoot().getAbsolutePath();
        // Folders are made through the tree one level at a time; a parent path that does not exist
        // gives null.
        assertNotNull(FunctionUtils.createDocumentDirectory(context, ExplorerApplication.treeUri, root, "A"));
        assertNotNull(FunctionUtils.createDocumentDirectory(context, ExplorerApplication.treeUri, root + "/A", "B"));
        assertEquals(null, FunctionUtils.createDocumentDirectory(context, ExplorerApplication.treeUri, root + "/none", "C"));

        File song = file(internal, "Album/Disc/song.mp3");
        record(CopyPathUtils.COPY_TYPE, song.getParentFile().getParentFile());
        // Album is pasted through the tree into A/B with both nested levels, and the copy holds
        // the source's text, which file set to its relative path.
        assertEquals(0, FunctionUtils.paste(context, ExplorerApplication.treeUri, root + "/A/B", true));
        assertEquals("Album/Disc/song.mp3", new String(java.nio.file.Files.readAllBytes(
                new File(external.getRoot(), "A/B/Album/Disc/song.mp3").toPath())));

        // Deleting A through the tree removes it from disk; a second delete of the same path
        // returns false.
        assertTrue(FunctionUtils.documentFileDelete(context, true, ExplorerApplication.treeUri, root + "/A"));
        assertFalse(new File(external.getRoot(), "A").exists());
        assertFalse(FunctionUtils.documentFileDelete(context, true, ExplorerApplication.treeUri, root + "/A"));
    }

    @Test
    public void renameNumbersSeveralItemsAndStopsAtTheFirstFailure() throws Exception {
        List<FolderItem> items = new ArrayList<>();
        for (String name : new String[]{"p.txt", "q.txt", "r.txt"}) {
            FolderItem item = new FolderItem();
            item.setPath(file(internal, name).getAbsolutePath());
            items.add(item);
        }
        AtomicReference<Boolean> result = new AtomicReference<>();
        FolderRenameCallBack callBack = new FolderRenameCallBack() {
            @Override
            public void renameSuccess(boolean b) {
                result.set(b);
            }

            @Override
            public void renameFail() {
                result.set(null);
            }
        };
        FolderModel model = DataModel.getFolderModel(context);
        // Each selected item gets the new name with a number in parentheses: for a.b.c, items 0
        // and 1 become a(0).b and a(1).b.
        model.renameTrue(false, "a.b.c", Arrays.asList(0, 1), items, callBack);
        assertTrue(result.get());
        assertTrue(new File(internal.getRoot(), "a(0).b").exists());
        assertTrue(new File(internal.getRoot(), "a(1).b").exists());

        // name(1) already exists, which makes the second rename of the next call fail.
        file(internal, "name(1)");
        // The items still hold their old paths, so they are pointed at where the files now are.
        items.get(2).setPath(new File(internal.getRoot(), "r.txt").getAbsolutePath());
        items.get(0).setPath(new File(internal.getRoot(), "a(0).b").getAbsolutePath());
        // The number is the position in the selection, not the item index: item 2 becomes name(0),
        // item 0 would become name(1) and fails, so renameSuccess(false) is reported and a(0).b
        // keeps its name.
        model.renameTrue(false, "name", Arrays.asList(2, 0), items, callBack);
        assertTrue(new File(internal.getRoot(), "name(0)").exists());
        assertFalse(result.get());
        assertTrue(new File(internal.getRoot(), "a(0).b").exists());
    }

    @Test
    public void folderDeleteThroughTheTreeStopsAtTheFirstFailure() throws Exception {
        File kept = file(external, "kept.txt");
        List<FolderItem> items = new ArrayList<>();
        // missing.txt does not exist and comes first in the selection, so the delete fails on it
        // and never reaches kept.txt.
        for (String path : new String[]{external.getRoot() + "/missing.txt", kept.getAbsolutePath()}) {
            FolderItem item = new FolderItem();
            item.setPath(path);
            items.add(item);
        }
        // The tree URI is stored on CopyPathUtils before the delete that goes through the tree.
        CopyPathUtils.getInstance().setRootUri(ExplorerApplication.treeUri);
        AtomicReference<Boolean> result = new AtomicReference<>();
        DataModel.getFolderModel(context).Paramter(false, true).CurrentPathParamter(external.getRoot().getAbsolutePath())
                .Delete(Arrays.asList(0, 1), items, new FolderCallBack() {
                    @Override
                    public void DeleteOnPreExecute() {
                    }

                    @Override
                    public void DeletedoInBackground(List<BaseItem> list, List<FolderItem> listFilePath) {
                    }

                    @Override
                    public void DeleteonPostExecute(boolean b) {
                        result.set(b);
                    }

                    @Override
                    public void NoSelect() {
                    }
                });
        // Delete runs in the background; the main looper is pumped until the post-execute callback
        // has stored a result.
        Host.waitFor(() -> result.get() != null);
        assertFalse(result.get());
        assertTrue(kept.exists());
    }

    @Test
    public void songDeleteStopsAtAFileMissingOnDisk() throws Exception {
        List<AllSong> songs = new ArrayList<>();
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            AllSong song = new AllSong();
            song.setPath(file(internal, name).getAbsolutePath());
            songs.add(song);
        }
        // b.mp3 is removed from disk after the songs are listed, so the delete of a, b and c
        // removes a, fails on b and never touches c.
        new File(songs.get(1).getPath()).delete();
        AtomicReference<Boolean> result = new AtomicReference<>();
        DataModel.getMusicModel().executeParamter(1).deleteParamter(Arrays.asList(0, 1, 2), songs)
                .delete(new BaseCallBack<List<AllSong>>() {
                    @Override
                    public void before() {
                    }

                    @Override
                    public void doBackGround(List<AllSong> allSongs) {
                    }

                    @Override
                    public void after(boolean success, Integer code) {
                        result.set(success);
                    }
                }, context);
        Host.waitFor(() -> result.get() != null);
        assertFalse(result.get());
        assertFalse(new File(internal.getRoot(), "a.mp3").exists());
        assertTrue(new File(internal.getRoot(), "c.mp3").exists());
        // Only the deleted song leaves the list: three songs minus a.mp3 leaves two.
        assertEquals(2, songs.size());
    }

    @Test
    public void sizesAreFormattedInTheirUnit() {
        // Each size is shown in the largest unit it reaches, with two decimals above bytes: 1536 /
        // 1024 gives 1.50KB, while 500 stays 500B.
        assertEquals("500B", SDCardsUtils.formetFileSize(500));
        assertEquals("1.50KB", SDCardsUtils.formetFileSize(1536));
        assertEquals("5.00MB", SDCardsUtils.formetFileSize(5L * 1024 * 1024));
        assertEquals("3.00GB", SDCardsUtils.formetFileSize(3L * 1024 * 1024 * 1024));
    }
}
