package com.baidu.searchbox.downloads.ext;

/**
 * A DownloadListener under the name that the feed's download bridge implements.
 */
public interface DownloadInfoListener extends DownloadListener {
}
