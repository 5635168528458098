/*
 * Decides whether a file name is audio by its extension and offers the recognized extensions as
 * one string.
 */
package com.example.resoucemanager.utils;

public class SongUtils
{
    public static boolean isSong(String name)
    {

        // Matching is case-sensitive against only the all-uppercase and all-lowercase forms, so
        // "a.mp3" and "A.MP3" pass but "a.Mp3" does not; a null name throws.
        return (name.endsWith(".wav".toUpperCase()) || name.endsWith(".MP3") || name.endsWith(".WMA") ||
                name.endsWith(".AAC") || name.endsWith(".M4A") || name.endsWith(".AIF") || name.endsWith(".AIFF") || name.endsWith(".APE") ||
                name.endsWith(".DFF") || name.endsWith(".DSF") || name.endsWith(".OGG") || name.endsWith(".FLAC") ||
                name.endsWith(".ISO") || name.endsWith(".CUE") || name.endsWith(".wav") || name.endsWith(".MP3".toLowerCase()) || name.endsWith(".WMA".toLowerCase()) ||
                name.endsWith(".AAC".toLowerCase()) || name.endsWith(".M4A".toLowerCase()) || name.endsWith(".AIF".toLowerCase()) || name.endsWith(".AIFF".toLowerCase()) || name.endsWith(".APE".toLowerCase()) ||
                name.endsWith(".DFF".toLowerCase()) || name.endsWith(".DSF".toLowerCase()) || name.endsWith(".OGG".toLowerCase()) || name.endsWith(".FLAC".toLowerCase()) ||
                name.endsWith(".ISO".toLowerCase()) || name.endsWith(".CUE".toLowerCase()))  ;
    }

    public static final String getMusicSuffixs()
    {
        // The suffixes are uppercase and joined with nothing but their own leading dots.
        return ".WAV.MP3.WMA.AAC.M4A.AIF.AIFF.APE.DFF.DSF.OGG.FLAC.ISO.CUE.APE.FLAC";
    }
}
