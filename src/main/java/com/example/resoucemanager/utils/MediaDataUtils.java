/*
 * Reads MediaStore on the external volume for the app's listing screens. The count methods and
 * list methods cover audio, images and a fixed set of five document MIME types, and each row
 * becomes an AllSong, AllPictures or AllWords with a size formatted for display. searchDataFiles
 * runs a path LIKE query over the Files table and checks each hit's name against the search text.
 * It sorts matches into four static lists (folders, songs, images, other supported files), then
 * merges them into the folder list and returns it. Those static lists and thisFile are shared by
 * every call, and each call clears them first.
 */
package com.example.resoucemanager.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;

import com.example.resoucemanager.Entity.AllPictures;
import com.example.resoucemanager.Entity.AllSong;
import com.example.resoucemanager.Entity.AllWords;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MediaDataUtils {
    /**
     * Reused by searchDataFiles, and also the object it returns. A caller that keeps the returned
     * list will see it emptied and refilled by the next search.
     */
    private static List<FolderItem> dirLists = new LinkedList<>();
    private static List<FolderItem> filesongLists = new LinkedList<>();
    private static List<FolderItem> fileimageLists = new LinkedList<>();
    private static List<FolderItem> filetextLists = new LinkedList<>();
    /**
     * Holds the File for the cursor row currently being examined in searchDataFiles. It is
     * meaningful only inside that loop.
     */
    private static File thisFile;

    /**
     * Only _ID is projected because only the row count is used.
     */
    public static int getMediaMusicCount(Context context){
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, null,
                        null,
                null);
        int audioCount = cursor.getCount();
        cursor.close();
        return audioCount;
    }

    public static int getMediaImageCount(Context context){
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,null,null,null);
        int imageCount = cursor.getCount();
        cursor.close();
        return imageCount;
    }

    /**
     * Uses the same five MIME types as getMediaWords, so the count matches the length of that
     * list. An OpenXML type such as the one for .docx is not among them and is not counted.
     */
    public static int getMediaWordsCount(Context context){
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        String[] select = new String[]{
                "text/plain",
                "application/msword",
                "application/pdf",
                "application/vnd.ms-powerpoint",
                "application/vnd.ms-excel"};
        // Five equality tests joined by OR. Each ? is bound in order to the matching entry of
        // select.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                "mime_type= " + " ? "
                        + " or mime_type = " + " ? "
                        + " or mime_type = " + " ? "
                        + " or mime_type = " + " ? "
                        + " or mime_type = " + " ? ",select,null);
        int wordCount = cursor.getCount();
        cursor.close();
        return wordCount;
    }

    /**
     * Reads columns by their position in the projection: 1 DISPLAY_NAME, 2 TITLE, 5 SIZE, 6 DATA.
     * Reordering or inserting projection entries changes which value each setter receives.
     */
    public static ArrayList<AllSong> getMediaMusic(Context context){
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.AudioColumns._ID,
                        MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                        MediaStore.Audio.AudioColumns.TITLE,
                        MediaStore.Audio.AudioColumns.YEAR,
                        MediaStore.Audio.AudioColumns.MIME_TYPE,
                        MediaStore.Audio.AudioColumns.SIZE,
                        MediaStore.Audio.AudioColumns.DATA
                },
                null,
                null,
                null);
        ArrayList<AllSong> alist = new ArrayList<>();
        // moveToFirst returns false for an empty result, so the do-while body is skipped and an
        // empty list is returned.
        if (cursor.moveToFirst()){
            do {
                AllSong allSong = new AllSong();
                allSong.setFilename(cursor.getString(1));
                allSong.setName(cursor.getString(2));
                // getString tells a NULL size apart from a stored 0. A NULL size becomes the
                // localized "unknown" string instead of a formatted byte count.
                if(cursor.getString(5) != null){
                    allSong.setSize(Formatter.formatFileSize(context,cursor.getInt(5)));
                }else{
                    allSong.setSize(context.getString(R.string.all_music_unknown));
                }
                // A NULL data path leaves the song's path unset.
                if(cursor.getString(6) != null){
                    allSong.setPath(cursor.getString(6));
                }
                alist.add(allSong);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return alist;
    }

    /**
     * Newest modification date comes first. Columns are looked up by name, so the projection order
     * can change freely here.
     */
    public static ArrayList<AllPictures> getMeidaPictures(Context context){
        ArrayList<AllPictures> alist = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,null,null,MediaStore.Images.ImageColumns.DATE_MODIFIED + "  desc");
        while (cursor.moveToNext()){
            AllPictures allPictures = new AllPictures();
            allPictures.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            allPictures.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE)));
            allPictures.setFilename(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            // Unlike songs, a picture with a NULL size keeps its size unset rather than getting
            // the "unknown" text.
            if(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) != null){
                allPictures.setSize(Formatter.formatFileSize(context,cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))));
            }
            alist.add(allPictures);
        }
        cursor.close();
        return alist;
    }

    public static ArrayList<AllWords> getMediaWords(Context context){
        ArrayList<AllWords> alist = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.MIME_TYPE};

        String[] select = new String[]{
                "text/plain",
                "application/msword",
                "application/pdf",
                "application/vnd.ms-powerpoint",
                "application/vnd.ms-excel"};
        // Same five-type filter as getMediaWordsCount, sorted newest modification first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
               "mime_type= " + " ? "
                        + " or mime_type = " + " ? "
                        + " or mime_type = " + " ? "
                        + " or mime_type = " + " ? "
                        + " or mime_type = " + " ? ",select,MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
        while (cursor.moveToNext()){
            AllWords allWords = new AllWords();
            allWords.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            allWords.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)));
            allWords.setFilename(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)));
            if(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)) != null){
                allWords.setSize(Formatter.formatFileSize(context,cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))));
            }
            alist.add(allWords);
        }
        cursor.close();
        return alist;
    }


    /**
     * strColu first filters by full path through SQL LIKE, where % and _ inside it act as
     * wildcards. Each hit is then kept only if the lower-cased file name contains strColu as
     * given, so strColu needs to be lower case to match. Example: "song" matches the path
     * "/sdcard/Songs/a.mp3" in SQL, but the name "a.mp3" does not contain it, so that file is
     * dropped.
     */
    public static List<FolderItem> searchDataFiles(String strColu,Context context){
        // Clearing all four lists first keeps results from the previous search out of this one.
        if(dirLists != null && dirLists.size() > 0){
            dirLists.clear();
        }
        if(filesongLists != null && filesongLists.size() > 0){
            filesongLists.clear();
        }
        if(fileimageLists != null && fileimageLists.size() > 0){
            fileimageLists.clear();
        }
        if(filetextLists != null && filetextLists.size() > 0){
            filetextLists.clear();
        }
        String orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
        String[] projection = new String[]{MediaStore.Files.FileColumns.DATA};
        String selection = MediaStore.Files.FileColumns.DATA + " like ? ";
        String[] selectionArgs = new String[]{"%" + strColu + "%"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,selection,
                selectionArgs,orderBy);
        while (cursor.moveToNext()){
            String fileDataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            thisFile = new File(fileDataPath);
            FolderItem folderItem = new FolderItem();
            // isDirectory checks the real file system. A path that no longer exists is not a
            // directory and goes through the extension branch.
            if(thisFile.isDirectory()){
                String dirName = thisFile.getName();
                if(dirName.toLowerCase().contains(strColu)){
                    Log.i("zxy - - - ", "thsi file name : " + thisFile.getName() + "  " +
                            "thisFile is directory -:  " + fileDataPath);
                    folderItem.setPath(fileDataPath);
                    folderItem.setDirctory(true);
                    dirLists.add(folderItem);
                }
            }else{
                String ex = FolderDataUtils.getExtension(thisFile.getName());
                try{
                    // valueOf throws for unsupported extensions, which skips the file
                    SupportedFileFormat fileFormat = SupportedFileFormat.valueOf(ex.toUpperCase());
                    String fileName = thisFile.getName();
                    if(fileFormat != null){
                        if(fileName.toLowerCase().contains(strColu)){
                            // The image test runs before the song test. Any other supported format
                            // goes to the text list.
                            if(ImageUtils.isImage(fileName.toLowerCase())){
                                folderItem.setImage(true);
                                folderItem.setPath(fileDataPath);
                                fileimageLists.add(folderItem);
                            }else {
                                if(SongUtils.isSong(fileName.toLowerCase())){
                                    folderItem.setSong(true);
                                    folderItem.setPath(fileDataPath);
                                    filesongLists.add(folderItem);
                                }else{
                                    folderItem.setPath(fileDataPath);
                                    filetextLists.add(folderItem);
                                }
                            }
                        }
                    }
                }catch (IllegalArgumentException e){
                    continue;
                }
            }
        }
        // The result order is folders, then songs, images and other files. Within each group the
        // query's newest-first order is kept.
        dirLists.addAll(filesongLists);
        dirLists.addAll(fileimageLists);
        dirLists.addAll(filetextLists);
        return dirLists;
    }

    public static final int IS_DELETE = 1;
    public static final int IS_NOTIFY = 2;
}
