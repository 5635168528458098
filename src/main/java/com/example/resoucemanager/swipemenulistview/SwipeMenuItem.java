package com.example.resoucemanager.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One swipe menu button: its width in pixels and its icon, loaded from a drawable resource.
 */
public class SwipeMenuItem {
    private final Context mContext;
    private int width;
    private Drawable icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        this.icon = mContext.getDrawable(resId);
    }
}
