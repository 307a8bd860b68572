package com.baidu.searchbox.qrcode.result.webfile;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sorts a linked file by its name's suffix into the kinds that the result screen shows: 0 video,
 * 1 music, 2 picture, 3 app package, 4 document, 8 archive; -1 for a suffix that names no file kind
 * (a web page, for example). 5 (cloud link) and 7 (folder) come from elsewhere.
 */
public final class FileClassifyHelper {

    private static final Set<String> VIDEO = set("mp4", "3gp", "avi", "rmvb", "rm", "mkv", "flv", "wmv", "mov",
            "mpg", "mpeg", "m4v", "ts", "f4v", "webm", "m3u8");
    private static final Set<String> MUSIC = set("mp3", "wav", "wma", "aac", "amr", "ogg", "m4a", "flac", "ape", "mid");
    private static final Set<String> IMAGE = set("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final Set<String> APK = set("apk");
    private static final Set<String> DOCUMENT = set("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf",
            "ipa", "epub", "umd", "chm");
    private static final Set<String> ARCHIVE = set("zip", "rar", "7z", "tar", "gz", "bz2");

    /** Formats that the built-in video player can play. */
    private static final Set<String> VIDEO_KERNEL = set("mp4", "3gp", "m3u8", "flv", "mkv", "mov", "ts", "webm", "m4v");

    private FileClassifyHelper() {
        super();
    }

    private static Set<String> set(String... values) {
        return new HashSet<String>(Arrays.asList(values));
    }

    /** The part of fileName after its last dot, as written; "" when it has none. */
    public static String getFileSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1);
    }

    /** The kind of file that suffix names (see the class comment); -1 for none. */
    public static int getCategory(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return -1;
        }
        String s = suffix.toLowerCase(Locale.US);
        if (VIDEO.contains(s)) {
            return 0;
        } else if (MUSIC.contains(s)) {
            return 1;
        } else if (IMAGE.contains(s)) {
            return 2;
        } else if (APK.contains(s)) {
            return 3;
        } else if (DOCUMENT.contains(s)) {
            return 4;
        } else if (ARCHIVE.contains(s)) {
            return 8;
        }
        return -1;
    }

    /** The MIME type for suffix; "" when none is known. */
    public static String guessMimeTypeFromExtension(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return "";
        }
        String s = suffix.toLowerCase(Locale.US);
        if (APK.contains(s)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s);
        return type == null ? "" : type;
    }

    /** True when the built-in player can play a file with suffix. */
    public static boolean isVideoKernelSupport(String suffix) {
        return !TextUtils.isEmpty(suffix) && VIDEO_KERNEL.contains(suffix.toLowerCase(Locale.US));
    }
}
