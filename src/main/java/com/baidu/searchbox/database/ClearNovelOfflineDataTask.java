package com.baidu.searchbox.database;

import org.geometerplus.fbreader.Paths;

import java.io.File;

/**
 * Deletes the offline chapter files of every novel. The upgrade that adds the chapter columns
 * resets the novels' download ids, so the files that they pointed to are no longer used.
 */
class ClearNovelOfflineDataTask implements Runnable {

    @Override
    public void run() {
        deleteFile(new File(Paths.mainBookDirectory() + File.separator + "offlinedata"));
    }

    /** Children go first because File.delete fails on a non-empty directory. */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
