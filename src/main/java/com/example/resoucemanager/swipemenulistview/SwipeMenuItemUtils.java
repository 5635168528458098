/*
 * Holds swipe-menu action codes and a helper that builds an icon-only swipe menu item of a given
 * width. The helper then appends that item to the menu.
 */
package com.example.resoucemanager.swipemenulistview;

import android.content.Context;

public class SwipeMenuItemUtils {
    public static final int MENU_DELETE = 0;
    public static final int MENU_ADD_LOVE = 1;
    public static final int MENU_ADD_PLAYLIST = 2;
    public static final int MENU_SEND_BLUETOOTH = 3;
    public static final int MENU_SONG_REMANE = 4;
    public static final int MENU_SONG_INFO = 4;

    /**
     * width goes unchanged to setWidth and source_id to setIcon; each call adds one new item to
     * the given menu.
     */
    public static void newMenuItemIcon(SwipeMenu menu, int source_id, Context context, int width){
        SwipeMenuItem swipeMenuItem = new SwipeMenuItem(context);
        swipeMenuItem.setWidth(width);
        swipeMenuItem.setIcon(source_id);
        menu.addMenuItem(swipeMenuItem);
    }
}
