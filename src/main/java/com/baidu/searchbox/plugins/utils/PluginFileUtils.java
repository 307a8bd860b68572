/*
 * Static file helpers for plugin data. They build cache paths, read, replace and append file
 * bytes, and measure directories or find their oldest entry. readFileBytes and appendBytes catch
 * their I/O errors instead of throwing them, and the comparator orders files by modification time
 * for getOldestFile.
 */
package com.baidu.searchbox.plugins.utils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Comparator;

public final class PluginFileUtils {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Only builds the path string; no directory is created. External paths sit under
     * /sdcard/Android/data/<package>/plugindata/<name>, internal ones under the app cache
     * directory.
     */
    public static String getCacheFilePath(String name, boolean isExternal) {
        String cacheDir;

        if (isExternal) {
            cacheDir = "/sdcard/Android/data/"
                    + SearchBoxApp.getAppContext().getPackageName()
                    + File.separator + "plugindata" + File.separator + name;
        } else {
            cacheDir = SearchBoxApp.getAppContext().getCacheDir().toString()
                    + File.separator + name;
        }

        return cacheDir;
    }

    /**
     * Reads in 1024-byte chunks into memory. Any failure, including a missing file, returns null,
     * while an empty file gives an empty array.
     */
    public static byte[] readFileBytes(File f) {
        InputStream in = null;
        ByteArrayOutputStream content = new ByteArrayOutputStream();

        try {
            in = new FileInputStream(f);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                content.write(buf, 0, len);
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        } finally {
            Utility.closeSafely(in);
        }

        return content.toByteArray();
    }

    /**
     * Deletes an existing file first so the new bytes replace it rather than mixing with old
     * content.
     */
    public static void writeBytes(File f, byte[] bytes) {
        if (null != f && f.exists()) {
            f.delete();
        }

        InputStream in = new ByteArrayInputStream(bytes);
        FileUtils.saveStreamToFile(in, f);
        Utility.closeSafely(in);
    }

    /**
     * Does nothing when the file does not exist. Otherwise it seeks to the current length so the
     * bytes land at the end; errors are printed and swallowed.
     */
    public static void appendBytes(File f, byte[] bytes) {
        if (null != f && f.exists()) {
            RandomAccessFile rfile = null;
            try {
                rfile = new RandomAccessFile(f.getPath(), "rw");
                rfile.seek(rfile.length());
                rfile.write(bytes);
            } catch (FileNotFoundException fe)
            {
                fe.printStackTrace();
            } catch (IOException ie)
            {
                ie.printStackTrace();
            } finally {
                Utility.closeSafely(rfile);
            }
        }
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file);
    }

    /**
     * Sorting ascending by modification time puts the oldest entry first, and subdirectories are
     * candidates too. Returns null for a missing or empty directory.
     */
    public static File getOldestFile(File dir) {
        File oldestFile = null;
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if ((files != null) && (files.length > 0)) {
                Arrays.sort(files, new ModifiedTimeComparator());
                oldestFile = files[0];
            }
        }
        return oldestFile;
    }

    /**
     * Recursively sums file lengths through subdirectories; a null, missing or empty directory
     * adds 0.
     */
    public static long getDirectorySize(File f) {
        long size = 0;
        if (null != f && f.exists()) {
            File[] files = f.listFiles();
            if ((null == files) || (files.length <= 0)) {
                return size;
            }

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size += getDirectorySize(files[i]);
                } else {
                    size += files[i].length();
                }
            }
        }

        return size;
    }

    public static class ModifiedTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareModifiedTime((File)o1,(File)o2);
        }
        public int compareModifiedTime(File f1, File f2) {
            // Compares by sign instead of returning (int) diff, because a long gap such as 2^32 ms
            // would cast to 0 and report equal times.
            long diff = f1.lastModified() - f2.lastModified();
            if (diff > 0)
                return 1;
            else if (diff == 0)
                return 0;
            else
                return -1;
        }
    }
}
