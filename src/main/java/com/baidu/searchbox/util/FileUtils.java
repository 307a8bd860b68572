package com.baidu.searchbox.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File helpers: deleting files and folders, copying streams and files, saving what a URL
 * serves to a file, and reading files bundled in the app's assets.
 */
public final class FileUtils {

    private static final int BUFFER_SIZE = 8192;
    private static final int TIMEOUT_MILLIS = 30000;

    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds; true if nothing is left of it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** Copies the rest of the input to the output and closes both; the bytes copied, -1 on failure. */
    public static long copyStream(InputStream in, OutputStream out) {
        if (in == null || out == null) {
            closeSafely(in);
            closeSafely(out);
            return -1;
        }
        long total = 0;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            closeSafely(in);
            closeSafely(out);
        }
    }

    /** Writes the rest of the stream to the file, making its folder; the bytes written, -1 on failure. */
    public static long saveStreamToFile(InputStream in, File file) {
        if (in == null || file == null) {
            closeSafely(in);
            return -1;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try {
            return copyStream(in, new FileOutputStream(file));
        } catch (IOException e) {
            closeSafely(in);
            return -1;
        }
    }

    /** Copies a file; the bytes copied, -1 on failure. */
    public static long copyFile(File src, File dst) {
        if (src == null || !src.isFile()) {
            return -1;
        }
        try {
            return saveStreamToFile(new FileInputStream(src), dst);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Saves what the URL serves to the file; the bytes saved, 0 when the server answers with
     * an error or the download fails (a partial file is removed).
     */
    public static long downloadToFile(File file, String url) {
        if (file == null || TextUtils.isEmpty(url)) {
            return 0;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return 0;
            }
            long saved = saveStreamToFile(conn.getInputStream(), file);
            if (saved < 0) {
                file.delete();
                return 0;
            }
            return saved;
        } catch (IOException e) {
            file.delete();
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Same as {@link #downloadToFile(File, String)}. */
    public static long downloadStream(File file, String url) {
        return downloadToFile(file, url);
    }

    /** Same as {@link #downloadToFile(File, String)}. */
    public static long saveUrlToFile(File file, String url) {
        return downloadToFile(file, url);
    }

    /** Copies a bundled asset to a file path; true on success. */
    public static boolean extractFileFromAsset(AssetManager assets, String assetPath, String dstPath) {
        if (assets == null || TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        try {
            return saveStreamToFile(assets.open(assetPath), new File(dstPath)) >= 0;
        } catch (IOException e) {
            return false;
        }
    }

    /** A bundled asset as UTF-8 text; null if it is missing. */
    public static String readAssetFile(Context context, String assetPath) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeSafely(in);
        }
    }

    private static void closeSafely(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // done with it either way
            }
        }
    }
}
