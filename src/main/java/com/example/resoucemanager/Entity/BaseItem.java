/*
 * Plain holder of a list item's display name, its size already formatted as text, and its file
 * path; each field stays null until its setter is called.
 */
package com.example.resoucemanager.Entity;

/**
 * Name, size text and path shared by every list item.
 */
public class BaseItem implements Item {
    private String name;
    private String size;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
