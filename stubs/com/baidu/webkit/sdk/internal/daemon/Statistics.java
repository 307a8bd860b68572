/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: the kernel daemon and its servers are not part of this app.
 */
package com.baidu.webkit.sdk.internal.daemon;

/** The kernel's statistics store. */
public class Statistics {
    private static boolean sOpen = true;

    public static synchronized void close() {
        sOpen = false;
    }

    public static synchronized boolean isOpen() {
        return sOpen;
    }
}
