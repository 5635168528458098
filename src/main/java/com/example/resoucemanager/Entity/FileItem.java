package com.example.resoucemanager.Entity;

/**
 * 文件 实体类
 */
public class FileItem extends BaseItem{
}
