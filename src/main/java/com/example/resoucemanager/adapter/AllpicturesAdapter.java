/*
 * Lists pictures in a list view, each row showing a thumbnail loaded by Glide from the picture's
 * path along with its name and size, and an optional check box. Selected rows are tracked as
 * positions in checkBoxLists that getView consults on each bind. openCheckBox toggles whether
 * boxes appear, and the toggle, clear and select-all methods change the positions and refresh the
 * view. A CheckBoxSelectListener must be registered before toggleCheckBox is used.
 */
package com.example.resoucemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.resoucemanager.Entity.AllPictures;
import com.example.resoucemanager.R;
import com.example.resoucemanager.listener.CheckBoxSelectListener;

import java.util.ArrayList;
import java.util.List;

public class AllpicturesAdapter extends BaseAdapter {
    List<AllPictures> picLists;
    Context mContext;
    private boolean isVisible = false;
    /**
     * Positions of checked rows; setData does not clear it, so entries stay tied to indices rather
     * than to particular pictures.
     */
    private List<Integer> checkBoxLists = new ArrayList<Integer>();
    private CheckBoxSelectListener selectListener;

    public AllpicturesAdapter(Context mContext, List<AllPictures> picLists) {
        this.picLists = picLists;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return picLists.size();
    }

    @Override
    public Object getItem(int i) {
        return picLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh inflate happens only when there is no recycled row, and its child views,
        // including the thumbnail ImageView, are cached in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_allpictures, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_songpic = view.findViewById(R.id.iv_songpic);
            viewHolder.tv_songname = view.findViewById(R.id.tv_songname);
            viewHolder.tv_songsize = view.findViewById(R.id.tv_songsize);
            viewHolder.cb_select = view.findViewById(R.id.cb_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_songname.setText(picLists.get(i).getName());
        viewHolder.tv_songsize.setText(picLists.get(i).getSize());
        // Glide shows the placeholder drawable until the image at getPath() has loaded, and
        // loading into a reused ImageView replaces any request for the row's previous picture.
        Glide.with(mContext).load(picLists.get(i).getPath()).placeholder(R.drawable.img_list_picture).into(viewHolder.iv_songpic);
        // Checked state is written in both branches because a recycled row would otherwise keep
        // the mark of the position it showed before.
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

    public void setData(List<AllPictures> apList) {
        picLists = apList;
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
            // Wrapping in Integer makes remove target the value rather than an index: with [2, 7],
            // toggling 7 leaves [2], while remove(7) by index would throw.
            Integer integer = new Integer(position);
            if (checkBoxLists.contains(integer)) {
                checkBoxLists.remove(integer);
            } else {
                checkBoxLists.add(integer);
            }
            // Reports whether all rows are checked now: 5 rows, 4 checked, toggling the fifth
            // gives 5 == 5 and sends true.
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
        // Lists every position 0..getCount()-1 after clearing, so no position appears twice;
        // nothing is sent to the listener.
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
        private ImageView iv_songpic;
        private TextView tv_songname;
        private TextView tv_songsize;
        private CheckBox cb_select;
    }
}
