package com.baidu.voicesearch.middleware.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File helpers of the middleware: skin templates from the assets or the files dir, and the path of
 * a file picked on the debug screen.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils2";

    private FileUtils() {
    }

    /** The text of an asset, or "" when it can't be read. */
    public static String readAssetText(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (IOException e) {
            AppLogger.e(TAG, "readAssetText failed: " + fileName);
            return "";
        }
    }

    /** The text of a file, or "" when it is missing or can't be read. */
    public static String readFileText(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            AppLogger.e(TAG, "readFileText failed: " + path);
            return "";
        }
    }

    /**
     * The file system path behind a picked uri: the path of a file uri, or the data column of a
     * content uri; null when there is none.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            AppLogger.e(TAG, "getFilePathFromUri failed: " + uri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String readStream(InputStream in) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            char[] buf = new char[1024];
            int count;
            while ((count = reader.read(buf)) > 0) {
                text.append(buf, 0, count);
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }
}
