package com.baidu.searchbox.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the system's media store about files the app saved (pictures, QR codes), so that they
 * show in the gallery.
 */
public final class MediaScannerHelper {

    private MediaScannerHelper() {
    }

    /** Has the files scanned; mimeTypes and listener may be null. */
    public static void scanFiles(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener listener) {
        if (context == null || paths == null || paths.length == 0) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, mimeTypes, listener);
    }

    /** Has one saved file (or folder) scanned; mimeType and listener may be null. */
    public static void notifyFileSaved(Context context, String path, String mimeType,
            MediaScannerConnection.OnScanCompletedListener listener) {
        if (path == null) {
            return;
        }
        scanFiles(context, new String[]{path}, mimeType == null ? null : new String[]{mimeType}, listener);
    }
}
