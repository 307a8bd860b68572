/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

/** Engine start-up. */
public interface IWebKitInitBridge {
    /** Which page-cache counter is asked for. */
    enum CountsType {
        PAGE_CACHE_HIT,
        PAGE_CACHE_MISS
    }
}
