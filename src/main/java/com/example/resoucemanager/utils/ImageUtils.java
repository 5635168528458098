package com.example.resoucemanager.utils;

import java.util.Arrays;
import java.util.List;

public class ImageUtils
{
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Decided by the extension of the name or path, in any letter case.
     */
    public static boolean isImage(String path)
    {
        return IMAGE_EXTENSIONS.contains(FolderDataUtils.getExtension(path));
    }
}
