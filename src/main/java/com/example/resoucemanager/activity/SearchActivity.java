/*
 * Searches media files by name as the user types, and opens the result that is tapped. On each
 * text change it asks MediaDataUtils.searchDataFiles for matches on the lower-cased text. It then
 * fills in each match's name and icon, and a formatted size for files, and hands a fresh list to
 * the FolderAdapter. Folders open FolderActivity. Songs and images open along with the other
 * results of their kind, so the player or viewer starts at the tapped one. Any other file goes to
 * Futils.openFile.
 */
package com.example.resoucemanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.R;
import com.example.resoucemanager.adapter.FolderAdapter;
import com.example.resoucemanager.utils.Futils;
import com.example.resoucemanager.utils.MediaDataUtils;
import com.example.resoucemanager.utils.SDCardsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the media files and folders whose names contain the typed text, and opens a tapped one
 * the way the folder browser does.
 */
public class SearchActivity extends Activity implements TextWatcher, AdapterView.OnItemClickListener {

    /**
     * Replaced, not cleared, on each text change; the click handler and sameKind read whichever
     * list was last passed to the adapter, so positions match the rows shown.
     */
    private List<FolderItem> resultLists = new ArrayList<>();

    private FolderAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.addTextChangedListener(this);
        ListView lv_search = (ListView) findViewById(R.id.lv_search);
        searchAdapter = new FolderAdapter(getApplicationContext(), resultLists);
        lv_search.setAdapter(searchAdapter);
        lv_search.setOnItemClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * An empty text lists nothing. searchDataFiles reuses its result list, so it is copied here.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Lower-cased before the search, e.g. typing "Song" searches for "song".
        String text = s.toString().toLowerCase();
        resultLists = new ArrayList<>();
        if (text.length() > 0) {
            for (FolderItem item : MediaDataUtils.searchDataFiles(text, getApplicationContext())) {
                File file = new File(item.getPath());
                // The name is the path's last segment, e.g. "/x/Music/a.mp3" gives "a.mp3".
                item.setName(file.getName());
                if (item.isDirctory()) {
                    item.setDrawble(R.drawable.img_list_folder);
                } else {
                    // The file length goes through formetFileSize, e.g. 1536 bytes shows as
                    // 1.50KB.
                    item.setSize(SDCardsUtils.formetFileSize(file.length()));
                    item.setDrawble(item.isSong() ? R.drawable.img_list_music : R.drawable.img_list_words);
                }
                resultLists.add(item);
            }
        }
        searchAdapter.setData(resultLists);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FolderItem item = resultLists.get(position);
        if (item.isDirctory()) {
            Intent intent = new Intent(this, FolderActivity.class);
            intent.putExtra("SDPath", item.getPath());
            startActivity(intent);
        } else if (item.isSong()) {
            // .iso songs are not played; a toast shows instead. sameKind leaves them out as well,
            // so the player's list and position agree.
            if (item.getPath().endsWith(".iso")) {
                Toast.makeText(getApplicationContext(), getString(R.string.localMusic_undefine), Toast.LENGTH_SHORT).show();
            } else {
                List<BaseItem> songs = sameKind(true);
                // indexOf finds the tapped item in the filtered list, so the position counts only
                // playable songs. For example, with results [folder, a.mp3, b.iso, c.mp3], tapping
                // c.mp3 gives 1.
                Futils.openMusicAndSendBroadCast(getApplicationContext(), songs, false, songs.indexOf(item));
            }
        } else if (item.isImage()) {
            List<BaseItem> images = sameKind(false);
            Futils.openOtherApp(getApplicationContext(), images, true, images.indexOf(item));
        } else {
            Futils.openFile(this, item.getPath());
        }
    }

    /**
     * The playable songs (no .iso) or the images among the results, in listed order.
     */
    private List<BaseItem> sameKind(boolean songs) {
        List<BaseItem> lists = new ArrayList<>();
        for (FolderItem item : resultLists) {
            if (songs ? item.isSong() && !item.getPath().endsWith(".iso") : item.isImage()) {
                lists.add(item);
            }
        }
        return lists;
    }
}
