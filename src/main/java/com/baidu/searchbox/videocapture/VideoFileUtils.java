package com.baidu.searchbox.videocapture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.io.File;

/**
 * Files of recorded videos: where they are written, removing a discarded one, and telling the
 * media library about a kept one.
 */
final class VideoFileUtils {

    private VideoFileUtils() {
    }

    /** The folder recordings go to, made if missing: the app's movies folder, else its files folder. */
    static String getVideoDir() {
        Context context = AppContextHolder.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Removes the file at path; true when it is gone. */
    static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Asks the media scanner to add file, so that galleries list it. */
    static void scanMediaFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
