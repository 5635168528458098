/*
 * The launcher screen lists storage volumes only after the storage permissions are granted,
 * through PermissionUtil calling back into this activity. Tapping a volume opens FolderActivity
 * with that volume's path in the "SDPath" extra. The three category rows each put a new fragment
 * into fl_fragment on the back stack. Back pops that fragment before it closes the activity. A
 * failed or rejected permission request closes the activity, and a rejection first shows the
 * returned text as a toast.
 */
package com.example.resoucemanager.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.resoucemanager.Entity.SDCardsItem;
import com.example.resoucemanager.R;
import com.example.resoucemanager.adapter.SDCardsAdapter;
import com.example.resoucemanager.fragment.AllMusicFragment;
import com.example.resoucemanager.fragment.AllPicturesFragment;
import com.example.resoucemanager.fragment.AllWordsFragment;
import com.example.resoucemanager.utils.PermissionUtil;
import com.example.resoucemanager.utils.SDCardsUtils;

import java.util.List;

/**
 * The launcher: asks for the storage permissions, then lists the storage volumes and the song,
 * picture and document categories.
 */
public class MainActivity extends Activity implements View.OnClickListener, PermissionUtil.PermissionCallBack {

    /**
     * Ties the permission result back to the request made in onCreate; results that carry other
     * codes are ignored.
     */
    private static final int PERMISSION_REQUESTCODE = 1;

    /**
     * Filled only in onPermissionSuccess. The same list goes to the adapter, so the click listener
     * can look up a volume by the tapped position.
     */
    private List<SDCardsItem> sdCardsLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.tv_song).setOnClickListener(this);
        findViewById(R.id.tv_pictures).setOnClickListener(this);
        findViewById(R.id.tv_words).setOnClickListener(this);
        // The volumes are listed from the success callback, not here.
        PermissionUtil.getInstance().requestPermissions(this, PERMISSION_REQUESTCODE, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUESTCODE) {
            // Hands the grant results to PermissionUtil, which reports back through this
            // activity's PermissionCallBack methods.
            PermissionUtil.getInstance().requestResult(this, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionSuccess() {
        sdCardsLists = SDCardsUtils.getSDCards(this);
        ListView lv_sdcards = (ListView) findViewById(R.id.lv_sdcards);
        lv_sdcards.setAdapter(new SDCardsAdapter(sdCardsLists, this));
        lv_sdcards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, FolderActivity.class);
                intent.putExtra("SDPath", sdCardsLists.get(position).getPath());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPermissionFail() {
        finish();
    }

    @Override
    public void onPermissionReject(String failNameStr) {
        // The text shown comes from PermissionUtil.
        Toast.makeText(getApplicationContext(), failNameStr, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_song:
                showFragment(new AllMusicFragment());
                break;
            case R.id.tv_pictures:
                showFragment(new AllPicturesFragment());
                break;
            case R.id.tv_words:
                showFragment(new AllWordsFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Leaves a shown category first; the categories' own back buttons come here too.
     */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when no category fragment is on the stack, and only
        // then does the activity close.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /**
     * On the back stack, so that the fragment's back button returns here.
     */
    private void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }
}
