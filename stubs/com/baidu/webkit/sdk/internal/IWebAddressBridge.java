/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

/** An engine's parsed web address. */
public interface IWebAddressBridge {
    String getScheme();

    String getHost();

    int getPort();

    String getPath();
}
