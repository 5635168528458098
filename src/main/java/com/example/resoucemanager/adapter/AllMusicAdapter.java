/*
 * Binds a list of songs to a list view, one row per song with its file name and size plus a check
 * box for multi-select. Selection is kept as row positions in checkBoxLists, which getView reads
 * on each bind. openCheckBox shows or hides the boxes, and the toggle, clear and select-all
 * methods edit the positions and then refresh. setCheckBoxSelectListener must run before the first
 * toggleCheckBox, which calls the listener without a null check.
 */
package com.example.resoucemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.resoucemanager.Entity.AllSong;
import com.example.resoucemanager.R;
import com.example.resoucemanager.listener.CheckBoxSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AllMusicAdapter extends BaseAdapter {
    List<AllSong> musicLists;
    Context mContext;
    private boolean isVisible = false;
    /**
     * Holds row positions, not songs; setData leaves it untouched, so each entry keeps naming an
     * index rather than a particular song.
     */
    private ArrayList<Integer> checkBoxLists = new ArrayList<>();
    private CheckBoxSelectListener selectListener;

    public AllMusicAdapter(Context context, List<AllSong> musicLists) {
        this.musicLists = musicLists;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return musicLists.size();
    }

    @Override
    public Object getItem(int i) {
        return musicLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means a fresh inflate whose child views are cached in a ViewHolder tag; a
        // recycled row reuses that holder and skips the lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_allmusic, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_songname = view.findViewById(R.id.tv_songname);
            viewHolder.tv_songsize = view.findViewById(R.id.tv_songsize);
            viewHolder.cb_select = view.findViewById(R.id.cb_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_songname.setText(musicLists.get(i).getFilename());
        viewHolder.tv_songsize.setText(musicLists.get(i).getSize());
        // Visibility and checked state are set in every branch because a recycled row keeps
        // whatever its previous position left on the box.
        if (isVisible) {
            viewHolder.cb_select.setVisibility(View.VISIBLE);
            Integer integer = new Integer(i);
            if (checkBoxLists.contains(integer)) {
                viewHolder.cb_select.setChecked(true);
            } else {
                viewHolder.cb_select.setChecked(false);
            }
        } else {
            viewHolder.cb_select.setVisibility(View.GONE);
        }
        return view;
    }

    public void setData(List<AllSong> musicLists) {
        this.musicLists = musicLists;
        notifyDataSetChanged();
    }

    public ArrayList<Integer> getCheckBoxLists() {
        return checkBoxLists;
    }

    public void openCheckBox(boolean flag) {
        this.isVisible = flag;
        notifyDataSetChanged();
    }

    public boolean isOpenCheckBox() {
        return isVisible;
    }

    // 切换选中状态，并通知是否已全选
    public void toggleCheckBox(int position) {
        if (checkBoxLists != null) {
            // Boxing selects remove(Object) over remove(int): with [0, 3, 5], toggling 3 removes
            // the value and leaves [0, 5], while remove(3) by index would throw.
            Integer integer = new Integer(position);
            if (checkBoxLists.contains(integer)) {
                checkBoxLists.remove(integer);
            } else {
                checkBoxLists.add(integer);
            }
            // True only when every row is checked: with 4 rows and 3 checked, toggling the fourth
            // gives size 4 == getCount() 4.
            selectListener.CheckBoxSelect(checkBoxLists.size() == getCount());
            notifyDataSetChanged();
        }
    }

    public void CancelAllSelect() {
        if (checkBoxLists != null && checkBoxLists.size() > 0) {
            checkBoxLists.clear();
        }
        notifyDataSetChanged();//刷新
    }

    public void ReceiveAllSelect() {
        // Adds positions 0 to getCount()-1; with no rows nothing is added, yet the list still
        // refreshes. The listener is not told here.
        if (getCount() != 0 && checkBoxLists != null) {
            if (checkBoxLists.size() > 0) {
                checkBoxLists.clear();
            }
            for (int i = 0; i < getCount(); i++) {
                checkBoxLists.add(new Integer(i));
            }
        }
        notifyDataSetChanged();//刷新
    }

    public void setCheckBoxSelectListener(CheckBoxSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class ViewHolder {
        private TextView tv_songname;
        private TextView tv_songsize;
        private CheckBox cb_select;
    }
}
