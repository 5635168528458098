/*
 * Holds the app's permission name as a string constant.
 */
package com.example.resoucemanager;

public final class Manifest {
    public static final class permission {
        public static final String resoucemanager = "com.example.resoucemanager";
    }
}
