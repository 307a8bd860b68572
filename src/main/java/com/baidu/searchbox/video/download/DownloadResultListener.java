/*
 * Receives the outcome of a download request: data, a numeric result code and an error report or
 * null.
 */
package com.baidu.searchbox.video.download;

public interface DownloadResultListener {
    void onDownloadResult(String data, int code, VideoDownloadStats.ErrorReport error);
}
