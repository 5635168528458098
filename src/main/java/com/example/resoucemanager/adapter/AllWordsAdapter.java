/*
 * Shows a list of word entries in a list view, each row giving the entry's name and size, with a
 * per-row check box for choosing several at once. The checked rows live as positions in
 * checkBoxLists, and getView checks each position against it. openCheckBox switches the boxes'
 * visibility, and toggleCheckBox, CancelAllSelect and ReceiveAllSelect change the positions before
 * calling notifyDataSetChanged. toggleCheckBox needs a listener set beforehand.
 */
package com.example.resoucemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.resoucemanager.Entity.AllWords;
import com.example.resoucemanager.R;
import com.example.resoucemanager.listener.CheckBoxSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AllWordsAdapter extends BaseAdapter {
    List<AllWords> wordsLists;
    Context mContext;
    private boolean isVisible = false;
    /**
     * Checked rows as Integer positions; getCheckBoxLists hands out this same list, so a caller's
     * edits show up on the next refresh.
     */
    private List<Integer> checkBoxLists = new ArrayList<Integer>();
    private CheckBoxSelectListener selectListener;

    public AllWordsAdapter(Context mContext, List<AllWords> wordsLists) {
        this.wordsLists = wordsLists;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return wordsLists.size();
    }

    @Override
    public Object getItem(int i) {
        return wordsLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates and caches child views only when no recycled row is supplied; otherwise the
        // holder stored in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_allwords, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_songname = view.findViewById(R.id.tv_songname);
            viewHolder.tv_songsize = view.findViewById(R.id.tv_songsize);
            viewHolder.cb_select = view.findViewById(R.id.cb_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_songname.setText(wordsLists.get(i).getName());
        viewHolder.tv_songsize.setText(wordsLists.get(i).getSize());
        // The box is reset on each bind, checked or not, since a recycled row arrives with the
        // state of the position it last showed.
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

    public List<Integer> getCheckBoxLists() {
        return checkBoxLists;
    }

    public void setData(List<AllWords> awlist) {
        wordsLists = awlist;
        notifyDataSetChanged();
    }


    public void openCheckBox(boolean flag) {
        isVisible = flag;
        notifyDataSetChanged();
    }

    public boolean isOpenCheckBox() {
        return isVisible;
    }

    // 切换选中状态，并通知是否已全选
    public void toggleCheckBox(int position) {
        if (checkBoxLists != null) {
            // The Integer wrapper makes contains and remove compare by value; passing the bare int
            // to remove would delete by index instead.
            Integer integer = new Integer(position);
            if (checkBoxLists.contains(integer)) {
                checkBoxLists.remove(integer);
            } else {
                checkBoxLists.add(integer);
            }
            // Passes true only when the count of checked positions equals the row count, e.g. 10
            // of 10.
            selectListener.CheckBoxSelect(checkBoxLists.size() == getCount());
            notifyDataSetChanged();
        }
    }

    public void CancelAllSelect() {
        // Clears only when something is checked, but refreshes either way so stale check marks
        // disappear; the listener is not notified.
        if (checkBoxLists != null && checkBoxLists.size() > 0) {
            checkBoxLists.clear();
        }
        notifyDataSetChanged();//刷新
    }

    public void ReceiveAllSelect() {
        // Select-all rebuilds the list as 0..getCount()-1, so repeated calls give no duplicates;
        // an empty adapter leaves it untouched.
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
