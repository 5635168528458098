/*
 * Adds a file name to BaseItem; AllPictures, AllSong and AllWords extend it.
 */
package com.example.resoucemanager.Entity;

public class BaseAllThings extends  BaseItem{
    private String Filename;

    public String getFilename() {
        return Filename;
    }

    public void setFilename(String filename) {
        Filename = filename;
    }
}
