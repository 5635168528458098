/*
 * Compares folder items by the lowercased first character of each name and ignores the rest of the
 * name.
 */
package com.example.resoucemanager.utils;

import com.example.resoucemanager.Entity.FolderItem;

import java.util.Comparator;

public class SpecialComparator implements Comparator<FolderItem>
{
    char[] t1names;
    char[] t2names;
    @Override
    public int compare(FolderItem t1, FolderItem t2)
    {
        t1names = t1.getName().toLowerCase().toCharArray();
        t2names = t2.getName().toLowerCase().toCharArray();
        // Names with the same first character compare equal, so a stable sort keeps their input
        // order. "#b" sorts before "$a" because '#' is 35 and '$' is 36. An empty name throws.
        if ((t1names[0] - t2names[0]) == 0)
        {
            return 0;
        } else if (t1names[0] - t2names[0] > 0)
        {
            return 1;
        } else
        {
            return -1;
        }
    }
}
