/*
 * Reasons passed to DownloadListener.onStopped when a download ends early.
 */
package com.baidu.searchbox.feed.ad.util;

public enum StopStatus {
    UNKNOW_ERROR,
    DOWNLOAD_FAIL,
    DOWNLOAD_UNSTART,
    PARAMETER_ERROR
}
