/*
 * Three-step callback: start, handle a T, then finish with a success flag and an integer code.
 */
package com.example.resoucemanager.listener;

public interface BaseCallBack<T> {
    void before();
    void doBackGround(T t);
    void after(boolean success,Integer code);
}
