package com.baidu.searchbox.aps.center.install.type;

/**
 * How a plugin's APK is fetched: the whole file, a patch against the installed one, or a retry of a failed full download.
 */
public enum DownloadType {
    FULL_DOWNLOAD_PLUGIN,
    PATCH_DOWNLOAD_PLUGIN,
    RETRY_DOWNLOAD_PLUGIN
}
