package com.baidu.searchbox.video.download;

/**
 * How DownloadEventProducer gets an episode's real download url: NULL while nothing is
 * pending, WEBVIEW through the hidden page of WebViewGeterHolder.
 */
enum VGetDownUrlDownloaderType {
    NULL,
    WEBVIEW
}
