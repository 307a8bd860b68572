package com.baidu.searchbox.downloads.ext;

/**
 * Told whenever a watched download changes: its state, its progress, or its end.
 */
public interface DownloadListener {
    void onDownloadUpdate(DownloadInfo info);
}
