/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.graphics.Bitmap;
import android.graphics.Picture;

/** One entry of a web view's history. */
public abstract class BWebHistoryItem implements Cloneable {
    protected abstract BWebHistoryItem clone();

    public abstract Object getCustomData();

    public abstract Bitmap getFavicon();

    public abstract int getId();

    public abstract String getOriginalUrl();

    public abstract Picture getScreenshot();

    public abstract String getTitle();

    public abstract String getTouchIconUrl();

    public abstract String getUrl();

    public abstract int getVisibleTitleHeight();

    public abstract void setCustomData(Object data);
}
