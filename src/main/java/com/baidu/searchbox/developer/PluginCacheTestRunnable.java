/*
 * Exercises the plugin cache API from start to finish on one fixed package and key. It stores an
 * image file read from storage, reads it back with getCache into one file, and reads it again
 * through getCacheResult's file callback into another. It then removes the key and clears that
 * package's cache. Each step only logs success in debug builds, and any exception aborts the
 * remaining steps and is printed.
 */
package com.baidu.searchbox.developer;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.plugin.api.PluginCacheCallback;
import com.baidu.searchbox.plugin.api.PluginCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

class PluginCacheTestRunnable implements Runnable {
    PluginCacheTestRunnable(Md5CheckClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            File file = new File("/sdcard/bdlogo.png");
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[buffSize];
            int len;
            // The file is read in chunks of buffSize bytes, and each chunk goes to saveCache
            // trimmed to the bytes read; a 7000-byte file gives calls with 3072, 3072 and 904
            // bytes.
            while ((len = fileInputStream.read(buffer)) > 0) {
                PluginCacheManager.saveCache("com.baidu.news", "bdlogo", true, Arrays.copyOf(buffer, len));
            }
            fileInputStream.close();

            if (AppRuntime.GLOBAL_DEBUG) {
                Log.i(TAG, "DebugPluginCenterActivity saveCache success!");
            }

            byte[] data = PluginCacheManager.getCache("com.baidu.news", "bdlogo");
            if (data != null && data.length > 0) {
                File dstFile = new File("/sdcard/bdlogo222.png");
                // Makes sure the target exists; FileOutputStream then truncates it and writes the
                // cached bytes.
                if (!dstFile.exists()) {
                    dstFile.createNewFile();
                }
                FileOutputStream fout = new FileOutputStream(dstFile);
                fout.write(data);
                fout.flush();
                fout.close();
                // Success is judged only by the written file being non-empty.
                if (AppRuntime.GLOBAL_DEBUG && dstFile.length() > 0) {
                    Log.i(TAG, "DebugPluginCenterActivity getCache success!");
                }
            }

            File dstFile = new File("/sdcard/bdlogo333.png");
            FileOutputStream fout = new FileOutputStream(dstFile);
            // The callback streams the cached source file into fout in buffSize chunks; fout is
            // flushed and closed right after this call returns.
            PluginCacheManager.getCacheResult("com.baidu.news", "bdlogo", new PluginCacheCallback() {
                public void onCallback(String result, File srcFile, Object data) {
                    // A null source file leaves the output file empty, so the success log below is
                    // skipped.
                    if (srcFile != null) {
                        byte[] buffer = new byte[buffSize];
                        FileInputStream fin = null;
                        try {
                            fin = new FileInputStream(srcFile);
                            int count;
                            while ((count = fin.read(buffer)) > 0) {
                                fout.write(buffer, 0, count);
                            }
                            fin.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            fout.flush();
            fout.close();

            if (AppRuntime.GLOBAL_DEBUG && dstFile.length() > 0) {
                Log.i(TAG, "DebugPluginCenterActivity getCacheResult success!");
            }

            // removeCache and clearAll each return whether they succeeded, and only a true result
            // is logged.
            boolean removeResult = PluginCacheManager.removeCache("com.baidu.news", "bdlogo");
            if (AppRuntime.GLOBAL_DEBUG && removeResult) {
                Log.i(TAG, "DebugPluginCenterActivity removeCache success!");
            }

            boolean clearResult = PluginCacheManager.clearAll("com.baidu.news");
            if (AppRuntime.GLOBAL_DEBUG && clearResult) {
                Log.i(TAG, "DebugPluginCenterActivity clearAll success!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Md5CheckClickListener parent;
    static final String TAG = "cache_tester";
    /**
     * Chunk size in bytes, used both to read the source image and to copy the callback's file.
     */
    private static final int buffSize = 3072;
}
