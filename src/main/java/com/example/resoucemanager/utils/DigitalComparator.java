/*
 * Orders FolderItems by the numbers inside their names. It lowercases a name, keeps only its first
 * ten characters, collects each run of digits separated by '$', and compares the runs pairwise as
 * long values. For "12b3" against "12b10" the runs are [12, 3] and [12, 10]; 12 ties, 3 < 10, so
 * the result is -1. The fields hold per-call state and are overwritten by each compare.
 */
package com.example.resoucemanager.utils;

import com.example.resoucemanager.Entity.FolderItem;

import java.util.Comparator;

public class DigitalComparator implements Comparator<FolderItem> {
    StringBuilder builder1, builder2;
    char[] t1names, t2names;

    @Override
    public int compare(FolderItem o1, FolderItem o2) {
        t1names = o1.getName().toLowerCase().toCharArray();
        t2names = o2.getName().toLowerCase().toCharArray();
        return compareDigital(t1names, t2names);
    }

    private int compareDigital(char[] t1names, char[] t2names) {
        // 此处只取名字的前10个字符比较
        int t1size = t1names.length > 10 ? 10 : t1names.length;
        int t2size = t2names.length > 10 ? 10 : t2names.length;
        builder1 = new StringBuilder();
        builder2 = new StringBuilder();
        for (int i = 0; i < t1size; i++) {
            if (Character.isDigit(t1names[i])) {
                builder1.append(t1names[i]);
            } else {
                // '$' is appended only right after a digit, so a group of several non-digits gives
                // a single separator: "12ab" builds "12$".
                if (Character.isDigit(builder1.toString().charAt(builder1.length() - 1))) {
                    builder1.append('$');
                }
            }
        }
        for (int j = 0; j < t2size; j++) {
            if (Character.isDigit(t2names[j])) {
                builder2.append(t2names[j]);
            } else {
                if (Character.isDigit(builder2.toString().charAt(builder2.length() - 1))) {
                    builder2.append('$');
                }
            }
        }
        String t1number = builder1.toString();
        String t2number = builder2.toString();
        // String.split drops trailing empty strings, so "12$" gives ["12"].
        String[] t1NumberArray = t1number.split("[$]");
        String[] t2NumberArray = t2number.split("[$]");
        if (t1NumberArray != null && t1NumberArray.length > 0 &&
                t2NumberArray != null && t2NumberArray.length > 0) {
            // Only as many runs as the shorter name has are compared. If those match, the name
            // with fewer runs comes first: "1x" before "1x2".
            int length = t1NumberArray.length > t2NumberArray.length ? t2NumberArray.length : t1NumberArray.length;
            for (int k = 0; k < length; k++) {
                // The runs are compared as numbers, not as text, so "9" comes before "10"; at most
                // ten digits are kept, which always fits in a long.
                if (Long.parseLong(t1NumberArray[k]) > Long.parseLong(t2NumberArray[k])) {
                    return 1;
                } else if (Long.parseLong(t1NumberArray[k]) < Long.parseLong(t2NumberArray[k])) {
                    return -1;
                }
            }
            return Integer.compare(t1NumberArray.length, t2NumberArray.length);
        }
        return 0;
    }
}
