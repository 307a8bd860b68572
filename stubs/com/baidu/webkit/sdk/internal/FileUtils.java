/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

import java.io.File;

/** File helpers of the engine installer. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Makes an empty file, with its folders; an old file of that name is replaced. */
    public static boolean createNewFile(String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            return file.createNewFile();
        } catch (Exception e) {
            LogUtils.dumpException(e);
            return false;
        }
    }

    public static boolean remove(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
