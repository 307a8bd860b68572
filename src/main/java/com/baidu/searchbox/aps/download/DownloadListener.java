package com.baidu.searchbox.aps.download;

import java.io.File;

/**
 * Hears what becomes of one download of {@link DownloadManager2}. Called on the download thread.
 */
public interface DownloadListener {

    void onProgress(String url, int currentBytes, int totalBytes, int speed);

    void onSuccess(String url, File file);

    void onPause(String url);

    void onFail(String url, String failMsg);
}
