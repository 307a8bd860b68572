package com.baidu.searchbox.downloads.ext;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * File-name and type helpers of the download screens: suffixes, MIME types and the category a
 * file is listed under (0 video, 1 music, 2 image, 3 app, 4 document, 5 other, 6 novel).
 */
public final class DownloadFileUtils {
    public static final int CATEGORY_VIDEO = 0;
    public static final int CATEGORY_MUSIC = 1;
    public static final int CATEGORY_IMAGE = 2;
    public static final int CATEGORY_APP = 3;
    public static final int CATEGORY_DOC = 4;
    public static final int CATEGORY_OTHERS = 5;
    public static final int CATEGORY_STORY = 6;

    /** Suffixes that the built-in video player plays. */
    private static final Set<String> VIDEO_KERNEL_SUFFIXES = new HashSet<String>(Arrays.asList(
            "mp4", "3gp", "m3u8", "flv", "mkv", "avi", "mov", "rmvb", "rm", "wmv", "ts", "webm", "mpg", "mpeg", "f4v"));
    private static final Set<String> MUSIC_SUFFIXES = new HashSet<String>(Arrays.asList(
            "mp3", "aac", "wav", "amr", "ogg", "flac", "m4a", "wma", "ape", "mid"));
    private static final Set<String> IMAGE_SUFFIXES = new HashSet<String>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp"));
    private static final Set<String> DOC_SUFFIXES = new HashSet<String>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "rtf", "wps"));
    private static final Set<String> STORY_SUFFIXES = new HashSet<String>(Arrays.asList(
            "txt", "epub", "umd"));

    private DownloadFileUtils() {
    }

    /** The part after the last dot of the name, lower case; "" when there is none. */
    public static String getFileSuffix(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        if (dot <= slash || dot == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The name without its last dot and suffix; a name without a suffix comes back whole. */
    public static String getFileNameExcludeExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        return dot > slash + 1 ? fileName.substring(0, dot) : fileName;
    }

    /** Whether the built-in video player plays files with this suffix. */
    public static boolean isVideoKernelSupport(String suffix) {
        return suffix != null && VIDEO_KERNEL_SUFFIXES.contains(suffix.toLowerCase(Locale.US));
    }

    /** The MIME type of a suffix, or null when it is unknown. */
    public static String guessMimeTypeFromExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    /** The usual suffix of a MIME type, or null when it is unknown. */
    public static String guessExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType.toLowerCase(Locale.US));
    }

    /** The category of a file from its suffix, else from its MIME type; other files are 5. */
    public static int getCategory(String suffix, String mimeType) {
        String s = suffix == null ? "" : suffix.toLowerCase(Locale.US);
        if (VIDEO_KERNEL_SUFFIXES.contains(s)) {
            return CATEGORY_VIDEO;
        }
        if (MUSIC_SUFFIXES.contains(s)) {
            return CATEGORY_MUSIC;
        }
        if (IMAGE_SUFFIXES.contains(s)) {
            return CATEGORY_IMAGE;
        }
        if ("apk".equals(s)) {
            return CATEGORY_APP;
        }
        if (DOC_SUFFIXES.contains(s)) {
            return CATEGORY_DOC;
        }
        if (STORY_SUFFIXES.contains(s)) {
            return CATEGORY_STORY;
        }
        if (mimeType != null) {
            if (mimeType.startsWith("video/")) {
                return CATEGORY_VIDEO;
            }
            if (mimeType.startsWith("audio/")) {
                return CATEGORY_MUSIC;
            }
            if (mimeType.startsWith("image/")) {
                return CATEGORY_IMAGE;
            }
            if ("application/vnd.android.package-archive".equals(mimeType)) {
                return CATEGORY_APP;
            }
        }
        return CATEGORY_OTHERS;
    }
}
