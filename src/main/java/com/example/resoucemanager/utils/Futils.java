/*
 * Hands files to other apps and fixes up storage paths. openOtherApp records the chosen items'
 * paths in the app's FilePath content provider, then starts one of two hard-coded activities in
 * other packages, either the image one or the music one. openMusicAndSendBroadCast does the same
 * launch and then sends a broadcast to the music package. openFile maps a file extension to a MIME
 * type and starts an ACTION_VIEW intent that generateCommonIntent builds, using getUri to turn the
 * file into a URI. Apart from normalizeMediaPath, which reads environment variables once at class
 * load, every member is a constant or a stateless static method.
 */
package com.example.resoucemanager.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.provider.FilePath;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class Futils {
    /**
     * Broadcast action used by sendBroadcast. setPackage limits delivery to the one package named
     * there.
     */
    private static final String SERVICE_ACTION = "com.fiio.music.service.meidaplayer";
    public static final String EXTERNAL_VOLUME = "external";
    private static final String INTERNAL_VOLUME = "internal";

    /**
     * Read once when the class loads. Each is null when the variable is not set, and then
     * normalizeMediaPath returns its input unchanged.
     */
    private static final String EMULATED_STORAGE_SOURCE = System.getenv("EMULATED_STORAGE_SOURCE");
    private static final String EMULATED_STORAGE_TARGET = System.getenv("EMULATED_STORAGE_TARGET");
    private static final String EXTERNAL_STORAGE = System.getenv("EXTERNAL_STORAGE");

    /**
     * Returns the path unchanged unless all three variables are non-empty. A null path throws only
     * when they are all set. String.replace swaps every occurrence of the source, not only the
     * prefix. Example: source "/a" and target "/b" turn "/a/x" into "/b/x".
     */
    public static String normalizeMediaPath(String path)
    {
        if ((TextUtils.isEmpty(EMULATED_STORAGE_SOURCE)) || (TextUtils.isEmpty(EMULATED_STORAGE_TARGET)) || (TextUtils.isEmpty(EXTERNAL_STORAGE))) {
            return path;
        }
        if (path.startsWith(EMULATED_STORAGE_SOURCE)) {
            path = path.replace(EMULATED_STORAGE_SOURCE, EMULATED_STORAGE_TARGET);
        }
        return path;
    }

    /**
     * 文件格式
     */
    private static final String DATA_TYPE_APK = "application/vnd.android.package-archive";
    private static final String DATA_TYPE_VIDEO = "video/*";
    private static final String DATA_TYPE_AUDIO = "audio/*";
    private static final String DATA_TYPE_HTML = "text/html";
    private static final String DATA_TYPE_IMAGE = "image/*";
    private static final String DATA_TYPE_PPT = "application/vnd.ms-powerpoint";
    private static final String DATA_TYPE_EXCEL = "application/vnd.ms-excel";
    private static final String DATA_TYPE_WORD = "application/msword";
    private static final String DATA_TYPE_PDF = "application/pdf";
    private static final String DATA_TYPE_CHM = "application/x-chm";
    private static final String DATA_TYPE_TXT = "text/plain";

    /**
     * Fallback type for any extension openFile does not list, so any viewer that accepts all types
     * can be offered.
     */
    private static final String DATA_TYPE_ALL = "*/*";

    /**
     * Builds one row per item, holding the item's path and the current time in milliseconds as a
     * string. An empty list gives an empty array, so nothing is inserted.
     */
    public static void openOtherApp(Context context,List<BaseItem> items,boolean isOpenImage,int position){
        ContentValues[] contentValues = new ContentValues[items.size()];
       for(int i = 0; i < items.size();i++){
           ContentValues values = new ContentValues();
           String path = items.get(i).getPath();
           values.put("filepath",path);
           values.put("time", System.currentTimeMillis() + "");
           contentValues[i] = values;
       }

        // The whole FilePath table is queried only to read its row count.
        ContentResolver contentResolver = context.getContentResolver();
            // 获取存储在数据库中path的数量
        Cursor cursor = contentResolver.query(FilePath.CONTENT_URI,
                            null,
                            null,
                            null,
                    null);
        // With a null cursor the method returns early, so nothing is stored and no app is
        // launched.
        if (cursor == null) {
            return;
        }
        // Rows are written only when the table is empty. If it already holds rows, no new paths
        // are stored, but the launch below still happens.
        if (cursor.getCount() == 0) {
            for (ContentValues cv : contentValues) {
                    // 向数据库写入一条数据
                    contentResolver.insert(FilePath.CONTENT_URI, cv);
                }
           }
        cursor.close();
        ComponentName component = null;
        Intent intent = null;
        if(isOpenImage){
             //打开查看图片
            component = new ComponentName("com.fiio.image.imageloader",
                    "com.fiio.image.imageloader.activity.MainActivity");
            intent = new Intent();
            intent.setComponent( component);
        }else{
            //打开音乐播放器
            component = new ComponentName("com.fiio.music",
                    "com.fiio.music.activity.SplashActivity");
            intent = new Intent();
            intent.setComponent( component);
        }
        // setFlags on the later line replaces every flag set before it, so the launched intent
        // ends up with only FLAG_ACTIVITY_NEW_TASK. NEW_TASK is needed whenever the context is not
        // an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isResGo",true);
        // -1 means no position, and then the extra is left out entirely.
        if(position !=-1){
            intent.putExtra("position",position);
        }
        context.startActivity(intent);
    }

    /**
     * Launches the app first, then broadcasts the same position to the music package.
     */
    public static void openMusicAndSendBroadCast(Context context, List<BaseItem> items, boolean isOpenImage, int position) {
        openOtherApp(context, items, isOpenImage, position);
        sendBroadcast(context, position);
    }

    /**
     * The intent must exist before getUri is called, because on newer platforms getUri adds the
     * read-grant flag to that same intent. dateType is the MIME type placed beside the URI.
     */
    private static Intent generateCommonIntent(Context mContext, String filePath, String dateType) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        // 设置intent的data和Type属性。
        File file = new File(filePath);
        Uri uriForFile = getUri(mContext, intent, file);
        intent.setDataAndType(uriForFile, dateType);
        return intent;
    }

    /**
     * Sends the fixed extra flag 24, plus position unless it is -1.
     */
    private static void sendBroadcast(Context context,int position) {
        Intent intent = new Intent();
        intent.setAction(SERVICE_ACTION);
        intent.setPackage("com.fiio.music");
        intent.putExtra("flag", 24);
        if(position != -1){
            intent.putExtra("position",position);
        }
        context.sendBroadcast(intent);
    }

    public static void openFile(Context context, String filePath) {
        File file = new File(filePath);
        // A missing file shows a toast and nothing is launched.
        if (!file.exists()) {
            Toast.makeText(context, "打开失败，原因：文件已经被移动或者删除", Toast.LENGTH_SHORT).show();
            return;
        }
        String end = file.getName()
                .substring(file.getName().lastIndexOf(".") + 1,
                        file.getName().length()).toLowerCase(Locale.getDefault());
        Log.i("zxy - - -", " end : " + end);
     /* 依扩展名的类型决定MimeType */

        Intent intent;
        if (end.equals("ppt")) {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_PPT);
        } else if (end.equals("xls")) {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_EXCEL);
        } else if (end.equals("doc")) {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_WORD);
        } else if (end.equals("pdf")) {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_PDF);
        } else if (end.equals("chm")) {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_CHM);
        } else if (end.equals("txt")) {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_TXT);
        } else {
            intent = generateCommonIntent(context, filePath, DATA_TYPE_ALL);
        }
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        context.startActivity(intent);
    }

    private static Uri getUri(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    "com.example.resoucemanager.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Looks up the MediaStore Files row whose _data equals filePath. It returns the volume URI
     * with that row's _id appended (for example ".../42") only when media_type is non-zero, and
     * otherwise returns null. The finally block closes the cursor, including on the early return.
     */
    private static Uri fileToContentUri(Context context, String filePath, String volumeName)
    {
        Uri uri = MediaStore.Files.getContentUri(volumeName);
        String[] columns = { "_id", "media_type" };
        String selection = "_data = ?";
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, columns, selection, new String[] { filePath }, null);
        try
        {
            if ((cursor != null) && (cursor.moveToNext()))
            {
                int mediaType = cursor.getInt(cursor.getColumnIndexOrThrow("media_type"));
                if (mediaType != 0)
                {
                    uri = Uri.withAppendedPath(uri, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow("_id"))));
                    return uri;
                }
            }
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
