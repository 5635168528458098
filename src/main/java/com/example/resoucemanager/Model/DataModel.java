/*
 * Factory for the model objects, where every getter builds a new instance, so callers never share
 * model state. getModel does this by reflection and returns null on any failure. getFolderModel
 * takes a Context because FolderModel's constructor needs one.
 */
package com.example.resoucemanager.Model;

import android.content.Context;

/**
 * 用于创建 相应的  M层类
 */

public class DataModel {

    public static  BaseModel getModel(Class classModel)
    {
        BaseModel model=null;
        try {
            // Needs a public no-argument constructor and a BaseModel subclass; otherwise the
            // exception is printed and null is returned, so callers must check for null.
            model=(BaseModel) Class.forName(classModel.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 用于获取音乐层的M层对象
     * @return
     */
    public static MusicModel getMusicModel(){
        return new MusicModel();
    }

    /**
     * 用于获取图片层的M层对象
     * @return
     */
    public static ImageModel getImageModel(){
        return new ImageModel();
    }

    /**
     * 用于获取文档层的M层对象
     * @return
     */
    public static WordModel getWordsModel(){
       return new WordModel();
    }

    public static FolderModel getFolderModel(Context context){
        return new FolderModel(context);
    }
}
