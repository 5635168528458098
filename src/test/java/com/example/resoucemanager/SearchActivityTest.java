package com.example.resoucemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.activity.FolderActivity;
import com.example.resoucemanager.activity.MainActivity;
import com.example.resoucemanager.activity.SearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Search, opened with ib_search from the folder browser.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public TemporaryFolder internal = new TemporaryFolder();
    @Rule
    public TemporaryFolder external = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private SearchActivity search;
    private ListView results;

    @Before
    public void setUp() throws Exception {
        long time = 1_700_000_000_000L;
        for (String name : new String[]{"Music/Love.mp3", "Music/love2.flac", "DCIM/love.jpg", "Docs/love.txt",
                "Docs/other.txt", "Lovely/Sub/x.txt", "loving.zip", "Music/love.iso"}) {
            File file = Host.write(new File(internal.getRoot(), name), name);
            file.setLastModified(time -= 1000);
        }
        Host.setUp(internal.getRoot(), external.getRoot());
        MainActivity launcher = Host.startLauncher();
        Intent intent = Host.tapAndGetStarted(launcher, launcher.findViewById(R.id.lv_sdcards), 0);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
        folder.findViewById(R.id.ib_search).performClick();
        Intent searchIntent = shadowOf(folder).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        results = search.findViewById(R.id.lv_search);
    }

    private List<String> type(String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            names.add(((FolderItem) results.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void typedTextListsFoldersSongsImagesOthersAndOpensEach() throws Exception {
        assertEquals(List.of("Lovely", "Love.mp3", "love2.flac", "love.iso", "love.jpg", "love.txt"), type("LOVE"));

        shadowOf(results).performItemClick(0);
        Intent folder = shadowOf(search).getNextStartedActivity();
        assertEquals(new File(internal.getRoot(), "Lovely").getAbsolutePath(), folder.getStringExtra("SDPath"));

        shadowOf(results).performItemClick(2);
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(1, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("position", -1));

        shadowOf(results).performItemClick(3);
        assertEquals(search.getString(R.string.localMusic_undefine), ShadowToast.getTextOfLatestToast());

        shadowOf(results).performItemClick(4);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(0, viewer.getIntExtra("position", -1));

        shadowOf(results).performItemClick(5);
        Intent document = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals("text/plain", document.getType());
        assertTrue(document.getData().getPath().endsWith("love.txt"));
    }

    @Test
    public void emptyOrUnmatchedTextListsNothing() {
        assertEquals(List.of(), type(""));
        assertEquals(List.of(), type("nothing-here"));
        assertEquals(List.of("Sub"), type("sub"));
    }
}
