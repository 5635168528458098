/*
 * Orders folder items into three groups by the first character of each name: digits first, then
 * Chinese characters or ASCII letters, then everything else. Each group is sorted by its own
 * comparator, and the groups are appended in that order into one list.
 */
package com.example.resoucemanager.utils;

import com.example.resoucemanager.Entity.FolderItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortFileUtils
{
    private static List<FolderItem> digitalLists;
    private static List<FolderItem> CnAndEnLists;
    private static List<FolderItem> specialLists;

    public static List<FolderItem> sortFileLists(List<FolderItem> folders)
    {
        // The static lists are rebuilt on every call; the list returned is the digit list itself,
        // with the other groups appended to it.
        digitalLists = new ArrayList<>();
        CnAndEnLists = new ArrayList<>();
        specialLists = new ArrayList<>();
        if (folders == null || folders.size() <= 0)
        {
            // A null or empty input yields a new empty list.
            return digitalLists;
        }

        //初始化抽取
        for (FolderItem folderItem : folders)
        {
            // Only the first character is tested, and an empty name makes substring throw.
            if (matchesdigital(folderItem.getName().substring(0,1)))
            {
                digitalLists.add(folderItem);
            } else if (matchesCnAndEn(folderItem.getName().substring(0,1)))
            {
                CnAndEnLists.add(folderItem);
            }
            else
            {
                specialLists.add(folderItem);
            }
        }
        Collections.sort(digitalLists, new DigitalComparator());
        Collections.sort(CnAndEnLists, new CnAndEnComparator());
        Collections.sort(specialLists,new SpecialComparator());
        //合并
        CnAndEnLists.addAll(specialLists);
        // Example: "3a", "_x", "b" come out as "3a", "b", "_x".
        digitalLists.addAll(CnAndEnLists);
        return digitalLists;
    }

    /**
     * 是否为数字
     */
    private static boolean matchesdigital(String name)
    {
        // For a single character this accepts only 0-9.
        String regex = "^[0-9]*$";
        return name.matches(regex);
    }

    /**
     * 是否为字母中英文
     */
    private static boolean matchesCnAndEn(String name)
    {
        // The ranges cover the basic CJK ideograph block and ASCII letters, so an accented letter
        // falls into the special group.
        String CnRegex = "^[\\u4e00-\\u9fa5]{0,}$";
        String EnRegex = "^[A-Za-z]+$";
        return name.matches(CnRegex) || name.matches(EnRegex);
    }
}
