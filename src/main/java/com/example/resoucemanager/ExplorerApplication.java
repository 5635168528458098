/*
 * Detects the device model at startup and exposes it through static checks. onCreate runs
 * FindVersion, which matches the system property ro.product.model and stores the result in the
 * static DEVICE that the is*Device methods compare against.
 */
package com.example.resoucemanager;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;

public class ExplorerApplication extends Application {
    public static Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/external_sd%3A");
    @Override
    public void onCreate() {
        super.onCreate();
        FindVersion();
    }
    /**
     * Starts at 1, which matches no DEVICE_ constant, so every is*Device check returns false until
     * a known model is found.
     */
    private static int DEVICE = 1;
    public static final int DEVICE_M9 = 3;
    public static final int DEVICE_M6 = 4;
    public static final int DEVICE_M7 = 2;
    public static final int DEVICE_M7K = 5;
    public void FindVersion() {
        String model = SystemProperties.get("ro.product.model");
        Log.i("zxy---1", "FindVersion : " +
                "version:" + model + " - model:" + model + " - device : " + DEVICE);
        // The checks run M7, then M9, then M6, and the first match wins, so a model containing
        // both M7 and M9 becomes DEVICE_M7.
        if (model != null && (model.contains("M7"))) {
            DEVICE = DEVICE_M7;
            // For product m7k in any case, DEVICE becomes DEVICE_M7K, and isM7Device then returns
            // false.
            if (Build.PRODUCT.equalsIgnoreCase("m7k")) {
                DEVICE = DEVICE_M7K;
            }
        } else if (model != null && (model.contains("M9"))) {
            DEVICE = DEVICE_M9;
        } else if (model != null && (model.contains("M6"))) {
            DEVICE = DEVICE_M6;
        }
        if (model != null) {
            Log.i("zxy---", "FindVersion : " +
                    "version:" + model + " - model:" + model + " - device : " + DEVICE);
        }
    }

    public static boolean isM9Device() {
        return DEVICE == DEVICE_M9;
    }

    public static boolean isM6Device() {
        return DEVICE == DEVICE_M6;
    }

    public static boolean isM7Device() {
        return DEVICE == DEVICE_M7;
    }
}
