package org.geometerplus.fbreader;

import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the reader engine's path settings (the engine is a plug-in APK that is not part
 * of this project). The host sets the books directory, relative to external storage; the cache
 * of book files and bookmarks lives in its ".cache" folder.
 */
public final class Paths {

    private static String sBooksDirectory = "/Books";

    private Paths() {
    }

    /** Sets the books directory, for example "/baidu/searchbox/Books". */
    public static void setBooksDirectory(String path) {
        if (path != null && path.length() > 0) {
            sBooksDirectory = path.startsWith(File.separator) ? path : File.separator + path;
        }
    }

    /** Absolute path of the books directory on external storage. */
    public static String mainBookDirectory() {
        return Environment.getExternalStorageDirectory().getPath() + sBooksDirectory;
    }

    /** Folder of the engine's cached book data and bookmark files. */
    public static String cacheDirectory() {
        return mainBookDirectory() + File.separator + ".cache";
    }

    /** Path of the file or folder named name inside dir. */
    public static String getFileName(String dir, String name) {
        return dir + File.separator + name;
    }
}
