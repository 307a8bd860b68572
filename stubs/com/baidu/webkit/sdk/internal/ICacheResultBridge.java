/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

/** A cached resource as an engine reports it. */
public interface ICacheResultBridge {
    String getMimeType();

    String getEncoding();

    long getContentLength();
}
