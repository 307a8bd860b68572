package com.baidu.searchbox.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps files: the shared storage root, the app's folder on it, and its cache
 * folders for images (the image library's disk cache, downloaded pictures).
 */
public final class UpdateStatistics {

    private UpdateStatistics() {
    }

    /** True if shared storage is mounted writable. */
    public static boolean isExternalStorageWriteable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The shared storage root, or null when it isn't writable. */
    public static String getStorageRoot(Context context) {
        if (!isExternalStorageWriteable()) {
            return null;
        }
        File root = Environment.getExternalStorageDirectory();
        return root == null ? null : root.getAbsolutePath();
    }

    /** The app's own folder on shared storage, or null when there is none. */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** The image library's disk cache folder in the app's cache. */
    public static String getCacheDirPath(Context context) {
        return new File(context.getCacheDir(), "image_cache").getAbsolutePath();
    }

    /** The folder where pictures are downloaded before they are saved, made when missing. */
    public static String getPictureCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The folder for images that the app writes (such as a decoded barcode), made when missing. */
    public static String getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
