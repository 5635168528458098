/*
 * One row of the folder browser: a drawable resource ID plus directory, image and song flags on
 * top of FileItem. The flags start false and the drawable starts at 0 until a setter runs. Nothing
 * here keeps the flags exclusive, so one item may carry several at once.
 */
package com.example.resoucemanager.Entity;

/**
 * 文件夹实体类
 */

public class FolderItem extends FileItem {
    /**
     * 保存 图片 资源ID
     */
    private int drawble;
    /**
     * 是否是 目录
     */
    private boolean isDirctory = false;
    /**
     * 是否是 图片
     */
    private boolean isImage = false;

    /**
     * 是否是 音频
     */
    private boolean isSong = false;

    public boolean isSong() {
        return isSong;
    }

    public void setSong(boolean song) {
        isSong = song;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public boolean isDirctory() {
        return isDirctory;
    }

    public void setDirctory(boolean dirctory) {
        isDirctory = dirctory;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }
}
