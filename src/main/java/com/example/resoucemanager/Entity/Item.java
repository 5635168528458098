package com.example.resoucemanager.Entity;

/**
 *  所以 Item 的 基类
 */
public interface Item {

}
