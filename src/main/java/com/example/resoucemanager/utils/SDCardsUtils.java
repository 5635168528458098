/*
 * Lists the mounted storage volumes for the launcher and formats byte counts as size text. For
 * each volume, getSDCards reads the total and free space from the volume's folder. It stores the
 * formatted used and total sizes and the used percent in an SDCardsItem. The same formatter also
 * gives the search screen its file sizes.
 */
package com.example.resoucemanager.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.example.resoucemanager.Entity.SDCardsItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SDCardsUtils
{
    /**
     * The internal storage folder.
     */
    public static String getSDCard0()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * One row per mounted volume the StorageManager reports, the primary one being internal
     * storage, with sizes read from the volume's folder.
     */
    public static List<SDCardsItem> getSDCards(Context context)
    {
        List<SDCardsItem> items = new ArrayList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getStorageVolumes())
        {
            // Any state other than MEDIA_MOUNTED, including a read-only mount, is skipped.
            if (!Environment.MEDIA_MOUNTED.equals(volume.getState()))
            {
                continue;
            }
            // The primary volume's folder comes from getSDCard0; the others come from the volume's
            // own directory.
            File folder = volume.isPrimary() ? new File(getSDCard0()) : volume.getDirectory();
            long total = folder.getTotalSpace();
            long used = total - folder.getFreeSpace();
            SDCardsItem item = new SDCardsItem();
            item.setName(volume.getDescription(context));
            item.setPath(folder.getAbsolutePath());
            item.setUsedSize(formetFileSize(used));
            item.setTotal(formetFileSize(total));
            // The percent is rounded down, e.g. 30 GB used of 64 GB gives 3000 / 64 = 46; a zero
            // total gives 0 instead of dividing by zero.
            item.setPercent(total > 0 ? (int) (used * 100 / total) : 0);
            items.add(item);
        }
        return items;
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals above bytes, e.g. 1536 gives "1.50KB".
     */
    public static String formetFileSize(long size)
    {
        DecimalFormat format = new DecimalFormat("0.00");
        // Boundaries: 1023 shows as "1023B" and 1048576 as "1.00MB". The decimal separator follows
        // the default locale.
        if (size < 1024)
        {
            return size + "B";
        } else if (size < 1024 * 1024)
        {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024)
        {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
