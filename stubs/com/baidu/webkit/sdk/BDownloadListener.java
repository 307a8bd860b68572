/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

/** Told when a page asks for a file that is downloaded rather than shown. */
public interface BDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength);
}
