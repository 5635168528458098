/*
 * Lists one directory for display as FolderItems, with the subfolders first and then the files,
 * each group sorted by SortFileUtils. Every file is marked as an image, a song or other, gets an
 * icon and a formatted size, and each image is also appended to the caller's AllImageLists.
 * findPosition later finds an image's index in that list by path. getExtension returns the
 * lowercased text after the last dot.
 */
package com.example.resoucemanager.utils;

import com.example.resoucemanager.Entity.BaseItem;
import com.example.resoucemanager.Entity.FolderItem;
import com.example.resoucemanager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderDataUtils {
    public static List<FolderItem> UnfoldedPathData(String path, List<BaseItem> AllImageLists){
        List<FolderItem> DirLists = new ArrayList<FolderItem>();
        List<FolderItem> FileLists = new ArrayList<FolderItem>();
        File files = new File(path);
        // A missing path or a plain file gives an empty list.
        if(!files.exists() || !files.isDirectory()){
            return DirLists;
        }
        File[] lists = files.listFiles(new FileNameFilter(null));
        // listFiles returns null when the directory cannot be read; that case also gives an empty
        // list.
        if(lists != null && lists.length > 0){
            for(int i = 0 ; i < lists.length ; i ++){
                FolderItem folderItem = new FolderItem();
                // Hidden entries are left out of both the result and the image list.
                if(lists[i].isHidden()){
                    continue;
                }
                if(lists[i].isDirectory()){
                    folderItem.setDirctory(true);
                    folderItem.setDrawble(R.drawable.img_list_folder);
                    folderItem.setSize("");
                    folderItem.setName(lists[i].getName());
                    folderItem.setPath(lists[i].getAbsolutePath());
                    DirLists.add(folderItem);
                }else{
                    if(ImageUtils.isImage(lists[i].getAbsolutePath())){
                        folderItem.setImage(true);
                        // -1 is set instead of a drawable resource id for images.
                        folderItem.setDrawble(-1);
                    }else if(SongUtils.isSong(lists[i].getAbsolutePath())){
                        folderItem.setSong(true);
                        folderItem.setDrawble(R.drawable.img_list_music);
                    }else{
                        folderItem.setDrawble(R.drawable.img_list_words);
                    }
                    folderItem.setSize(SDCardsUtils.formetFileSize(lists[i].length()));
                    folderItem.setName(lists[i].getName());
                    folderItem.setPath(lists[i].getAbsolutePath());
                    FileLists.add(folderItem);

                    // Images are added in the order listFiles returned them, before sorting, so
                    // their indexes here can differ from their positions in the returned list. The
                    // list is only appended to, never cleared, and it must not be null if the
                    // directory holds an image.
                    if(folderItem.isImage()){
                        AllImageLists.add(folderItem);
                    }
                }
            }

            // The two groups are sorted apart and then joined, so folders always come before
            // files.
            DirLists = SortFileUtils.sortFileLists(DirLists);
            FileLists = SortFileUtils.sortFileLists(FileLists);
            DirLists.addAll(FileLists);
        }
        return DirLists;
    }

    public static int findPosition(String path, List<BaseItem> AllImageLists) {
        if(AllImageLists != null && AllImageLists.size() > 0){
            for (int i = 0 ; i < AllImageLists.size() ; i ++) {
                // Returns the first entry whose path matches, or -1 when none does; path must not
                // be null.
                if(path.equals(AllImageLists.get(i).getPath())){
                    return i;
                }
            }
        }
        return -1;
    }

    public static String getExtension(File file){
        return getExtension(file.getName());
    }

    public static String getExtension(String fileName){
        fileName = fileName.toLowerCase();
        // The last dot is used: "archive.tar.gz" gives "gz", ".bashrc" gives "bashrc", and
        // "readme" has no dot and gives "".
        int i = fileName.lastIndexOf(".");
        if(i == -1){
            return "";
        }else{
            return fileName.substring(i + 1);
        }
    }
}
