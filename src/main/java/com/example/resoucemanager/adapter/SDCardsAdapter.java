/*
 * Shows one row per storage card with its name, used and total sizes as text, and a progress bar
 * set to the item's percent value. It has no selection state; the row list comes from the
 * constructor and is swapped wholesale by setData, which refreshes the view.
 */
package com.example.resoucemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.resoucemanager.Entity.SDCardsItem;
import com.example.resoucemanager.R;

import java.util.ArrayList;
import java.util.List;

public class SDCardsAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument, so getCount depends on the
     * list passed in being non-null.
     */
    private List<SDCardsItem> SDCardsLists = new ArrayList<SDCardsItem>();
    private Context mContext;

    public SDCardsAdapter(List<SDCardsItem> lists, Context context) {
        this.SDCardsLists = lists;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return SDCardsLists.size();
    }

    @Override
    public Object getItem(int i) {
        return SDCardsLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Inflates and caches the four child views only for a new row; a recycled row reuses its
        // tagged holder.
        if (view == null) {
            viewHolder=new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sdcards, null);
            viewHolder.tv_sdname = view.findViewById(R.id.tv_sdname);
            viewHolder.tv_others = view.findViewById(R.id.tv_others);
            viewHolder.tv_total = view.findViewById(R.id.tv_total);
            viewHolder.pb_usesize = view.findViewById(R.id.pb_usesize);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_sdname.setText(SDCardsLists.get(i).getName());
        viewHolder.tv_others.setText(SDCardsLists.get(i).getUsedSize());
        viewHolder.tv_total.setText(SDCardsLists.get(i).getTotal());
        // Every row field is rewritten on bind, so a recycled row never shows a previous card's
        // values.
        viewHolder.pb_usesize.setProgress(SDCardsLists.get(i).getPercent());
        return view;
    }
    public void setData(List<SDCardsItem> Lists){
        SDCardsLists = Lists;
        notifyDataSetChanged();
    }
    class ViewHolder {
        TextView tv_sdname;
        TextView tv_others;
        TextView tv_total;
        ProgressBar pb_usesize;
    }
}
