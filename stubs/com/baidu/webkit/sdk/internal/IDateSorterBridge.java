/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal;

/** Sorts times into the history list's day bins. */
public interface IDateSorterBridge {
    int getIndex(long time);

    String getLabel(int index);

    long getBoundary(int index);
}
