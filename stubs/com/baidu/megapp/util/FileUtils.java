package com.baidu.megapp.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the plugin host's file helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Reads the header of an APK stream: the time of its newest entry. */
    public static InputDialogPresenterImpl parseHeader(InputStream in) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        long newest = -1;
        ZipEntry entry;
        while ((entry = zip.getNextEntry()) != null) {
            newest = Math.max(newest, entry.getTime());
        }
        if (newest < 0) {
            throw new IOException("not an apk");
        }
        return new InputDialogPresenterImpl(newest);
    }

    /** Deletes the directory and all it holds. */
    public static void deleteDir(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else if (!child.delete()) {
                    throw new IOException("can't delete " + child);
                }
            }
        }
        if (!dir.delete()) {
            throw new IOException("can't delete " + dir);
        }
    }
}
