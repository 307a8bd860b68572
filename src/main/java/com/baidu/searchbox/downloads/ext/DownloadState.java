package com.baidu.searchbox.downloads.ext;

/**
 * The state of a download as the app's features see it.
 */
public enum DownloadState {
    NOT_START,
    DOWNLOADING,
    DOWNLOAD_PAUSED,
    DOWNLOADED,
    DOWNLOAD_FAILED
}
