package com.example.resoucemanager.Entity;

/**
 * 手机中 的 所有 文档
 */
public class AllWords extends BaseAllThings{
}
