/*
 * Keeps one string, a copy path, in the private preferences file "copy" under the key "copypath";
 * CopyPathPut overwrites it and CopyPathGet reads it back.
 */
package com.example.resoucemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils
{
    private static SharedPreferences copyPathSharePre;

    public static void CopyPathPut(Context context,String paths)
    {
        copyPathSharePre=context.getSharedPreferences("copy",Context.MODE_PRIVATE);
        // commit writes synchronously, so a CopyPathGet right after sees the new value.
        copyPathSharePre.edit().putString("copypath",paths).commit();
    }

    public static String CopyPathGet(Context context)
    {
        copyPathSharePre=context.getSharedPreferences("copy",Context.MODE_PRIVATE);
        // Returns null until a path has been stored.
        return copyPathSharePre.getString("copypath",null);
    }
}
