package com.baidu.searchbox.plugin.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps byte entries for plugins, one file per plugin package and key, under the app's files
 * directory ("plugin_cache/&lt;package&gt;/&lt;key&gt;").
 */
public final class PluginCacheManager {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "PluginCacheManager";
    private static final String CACHE_DIR = "plugin_cache";

    private PluginCacheManager() {
    }

    /** Writes the bytes under the key, after what is there when append is true. */
    public static synchronized boolean saveCache(String packageName, String key, boolean append, byte[] data) {
        File file = getCacheFile(packageName, key);
        if (file == null || data == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            out.write(data);
            return true;
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "saveCache", e);
            }
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** The bytes kept under the key, or null when there are none. */
    public static synchronized byte[] getCache(String packageName, String key) {
        File file = getCacheFile(packageName, key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "getCache", e);
            }
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Hands the file of the entry to the callback: "success" and the file, or "not_found" and null. */
    public static void getCacheResult(String packageName, String key, PluginCacheCallback callback) {
        if (callback == null) {
            return;
        }
        File file = getCacheFile(packageName, key);
        if (file != null && file.isFile()) {
            callback.onCallback("success", file, null);
        } else {
            callback.onCallback("not_found", null, null);
        }
    }

    /** Deletes one entry; true when it was there and is gone. */
    public static synchronized boolean removeCache(String packageName, String key) {
        File file = getCacheFile(packageName, key);
        return file != null && file.isFile() && file.delete();
    }

    /** Deletes every entry of the plugin; true when none is left. */
    public static synchronized boolean clearAll(String packageName) {
        File dir = getPackageDir(packageName);
        if (dir == null) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return !dir.exists() || dir.delete();
    }

    private static File getPackageDir(String packageName) {
        Context context = AppRuntime.getAppContext();
        if (context == null || !isPlainName(packageName)) {
            return null;
        }
        return new File(new File(context.getFilesDir(), CACHE_DIR), packageName);
    }

    private static File getCacheFile(String packageName, String key) {
        File dir = getPackageDir(packageName);
        if (dir == null || !isPlainName(key)) {
            return null;
        }
        return new File(dir, key);
    }

    /** A name that stays inside the cache directory. */
    private static boolean isPlainName(String name) {
        return !TextUtils.isEmpty(name) && !name.contains("/") && !name.equals("..") && !name.equals(".");
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
