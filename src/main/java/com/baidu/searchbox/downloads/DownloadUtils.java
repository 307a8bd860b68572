package com.baidu.searchbox.downloads;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.searchbox.downloads.ext.DownloadFileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Storage helpers of the download engine: where files go, how much room there is.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /** Whether the shared external storage is mounted for writing. */
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The root of the storage that holds the path: external storage or the data directory. */
    public static File getStorageRoot(String path) {
        File external = Environment.getExternalStorageDirectory();
        if (path != null && external != null && path.startsWith(external.getPath())) {
            return external;
        }
        return Environment.getDataDirectory();
    }

    /** Free bytes on the file system of the directory; 0 when it cannot be read. */
    public static long getAvailableBytes(File root) {
        if (root == null || !root.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** The directory that downloads are written to, made when missing. */
    public static File getDownloadDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "downloads");
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file in the download directory, named by the hint or else by the address's last path
     * segment, with an extension from the MIME type when the name has none; an existing name gets
     * "-1", "-2" ... before its extension. The file is created here, so that a download that
     * starts meanwhile takes the next name instead of the same file.
     */
    static File createTargetFile(Context context, String url, String hint, String mimeType) {
        String name = hint;
        if (TextUtils.isEmpty(name) && url != null) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "download";
        }
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        if (TextUtils.isEmpty(DownloadFileUtils.getFileSuffix(name))) {
            String ext = DownloadFileUtils.guessExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(ext)) {
                name = name + "." + ext;
            }
        }
        File dir = getDownloadDirectory(context);
        File file = new File(dir, name);
        String base = DownloadFileUtils.getFileNameExcludeExtension(name);
        String suffix = DownloadFileUtils.getFileSuffix(name);
        try {
            for (int i = 1; !file.createNewFile(); i++) {
                file = new File(dir, base + "-" + i + (TextUtils.isEmpty(suffix) ? "" : "." + suffix));
            }
        } catch (IOException e) {
            // the transfer fails on opening the file and records that
        }
        return file;
    }
}
