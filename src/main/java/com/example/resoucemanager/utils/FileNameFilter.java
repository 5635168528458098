package com.example.resoucemanager.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names ending with the given suffix; a null suffix accepts every name.
 */
public class FileNameFilter implements FilenameFilter
{
    private final String suffix;

    public FileNameFilter(String suffix)
    {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name)
    {
        return suffix == null || name.endsWith(suffix);
    }
}
