package com.example.resoucemanager.utils;

/**
 * The extensions, upper-cased, that a search lists: the songs of SongUtils, the images of
 * ImageUtils and the documents the app opens.
 */
public enum SupportedFileFormat
{
    WAV, MP3, WMA, AAC, M4A, AIF, AIFF, APE, DFF, DSF, OGG, FLAC, ISO, CUE,
    JPG, JPEG, PNG, GIF, BMP, WEBP,
    TXT, DOC, PDF, PPT, XLS, CHM
}
