package com.baidu.searchbox.qrcode.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the scanner writes the pictures it hands back to its callers.
 */
public final class StorageUtils {

    private StorageUtils() {
        super();
    }

    /**
     * The app's external cache folder, or its internal one when no external storage is mounted;
     * null when neither can be had.
     */
    public static String getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
