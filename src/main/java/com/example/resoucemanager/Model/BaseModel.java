package com.example.resoucemanager.Model;

import android.content.Context;

import com.example.resoucemanager.listener.BaseCallBack;

/**
 * T is the data type handed to BaseCallBack. executeParamter picks the task before getData runs.
 */
public abstract class BaseModel<T>{

    /**
     * 获取数据
     * @param back
     * @param context
     */
    public abstract void  getData(BaseCallBack<T> back, Context context);

    /**
     * 传递参数
     * @param anInt
     * @return
     */
    public abstract BaseModel executeParamter(int anInt);


}
