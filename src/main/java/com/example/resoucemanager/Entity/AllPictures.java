package com.example.resoucemanager.Entity;

/**
 * 手机中 的 所有 图片
 */
public class AllPictures extends BaseAllThings{
}
