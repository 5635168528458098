package com.example.resoucemanager.Entity;

/**
 * 手机中 的 所有 音乐
 */
public class AllSong extends BaseAllThings {
}
