/*
 * Renders the contents of a folder in a list view, laying out each row either as a directory (name
 * only) or as a file (name plus size). Each row shows either a Glide-loaded image preview or a
 * drawable resource icon. checkBoxLists holds checked positions, and getView reads them when the
 * boxes are open. toggleCheckBox reports to the listener, which must be set first, whether every
 * row is now checked.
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
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.R;
import com.example.resoucemanager.listener.CheckBoxSelectListener;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private List<FolderItem> FolderLists;
    private Context mContext;
    private boolean isVisible = false;
    /**
     * Checked rows by position; getCheckBoxLists returns this same list, and setData leaves it as
     * it is.
     */
    private List<Integer> checkBoxLists = new ArrayList<Integer>();
    private CheckBoxSelectListener selectListener;

    public FolderAdapter(Context context, List<FolderItem> lists) {
        this.FolderLists = lists;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return FolderLists.size();
    }

    @Override
    public Object getItem(int i) {
        return FolderLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views, including the separate directory label and the two image views, are looked
        // up once per inflated row and kept in the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_folder, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_songname = view.findViewById(R.id.tv_songname);
            viewHolder.iv_songpic = view.findViewById(R.id.iv_songpic);
            viewHolder.iv_circle = view.findViewById(R.id.iv_circle);
            viewHolder.tv_songsize = view.findViewById(R.id.tv_songsize);
            viewHolder.cb_select = view.findViewById(R.id.cb_select);
            viewHolder.tv_dirname = view.findViewById(R.id.tv_dirname);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Directories show only tv_dirname; files show tv_songname and tv_songsize. Each branch
        // sets all three visibilities because a recycled row may have shown the other kind.
        if (FolderLists.get(i).isDirctory()) {
            viewHolder.tv_songsize.setVisibility(View.GONE);
            viewHolder.tv_songname.setVisibility(View.GONE);
            viewHolder.tv_dirname.setVisibility(View.VISIBLE);
            viewHolder.tv_dirname.setText(FolderLists.get(i).getName());
        } else {
            viewHolder.tv_songsize.setVisibility(View.VISIBLE);
            viewHolder.tv_songname.setVisibility(View.VISIBLE);
            viewHolder.tv_dirname.setVisibility(View.GONE);
            viewHolder.tv_songsize.setText(FolderLists.get(i).getSize());
            viewHolder.tv_songname.setText(FolderLists.get(i).getName());
        }
        // Image items get a Glide preview in iv_circle with the placeholder while loading, and
        // iv_songpic becomes INVISIBLE, which keeps its layout space. Other items show the
        // resource id from getDrawble() in iv_songpic and hide iv_circle entirely with GONE.
        if (FolderLists.get(i).isImage()) {
            viewHolder.iv_songpic.setVisibility(View.INVISIBLE);
            viewHolder.iv_circle.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(FolderLists.get(i).getPath()).placeholder(R.drawable.img_list_picture).into(viewHolder.iv_circle);
        } else {
            viewHolder.iv_songpic.setVisibility(View.VISIBLE);
            viewHolder.iv_circle.setVisibility(View.GONE);
            viewHolder.iv_songpic.setImageResource(FolderLists.get(i).getDrawble());
        }
        // Checked state is rewritten on every bind so a recycled row does not keep the previous
        // position's mark.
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

    public void setData(List<FolderItem> lists) {
        FolderLists = lists;
        notifyDataSetChanged();
    }
    public List<Integer> getCheckBoxLists() {
        return checkBoxLists;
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
            // The Integer object makes remove delete by value, not by index: with [1, 4], toggling
            // 4 leaves [1] rather than throwing on index 4.
            Integer integer = new Integer(position);
            if (checkBoxLists.contains(integer)) {
                checkBoxLists.remove(integer);
            } else {
                checkBoxLists.add(integer);
            }
            // True only when every item, directories included, is checked: 6 rows with 5 checked
            // become 6 == 6 after this toggle.
            selectListener.CheckBoxSelect(checkBoxLists.size() == getCount());
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the selection and always refreshes; the listener is not informed, so any all-selected
     * state it reported earlier is not revised here.
     */
    public void CancelAllSelect() {
        if (checkBoxLists != null && checkBoxLists.size() > 0) {
            checkBoxLists.clear();
        }
        notifyDataSetChanged();//刷新
    }

    public void ReceiveAllSelect() {
        // Adds each position once, from 0 to getCount()-1; with an empty folder nothing is added
        // but the view still refreshes.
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
        private ImageView iv_songpic;
        private ImageView iv_circle;
        private TextView tv_songsize;
        private CheckBox cb_select;

        private TextView tv_dirname;
    }
}
