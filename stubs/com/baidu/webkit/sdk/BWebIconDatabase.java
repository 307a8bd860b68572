/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.ContentResolver;
import android.graphics.Bitmap;

/** The engine's favicon store. */
public abstract class BWebIconDatabase {

    /** Told when a page's icon is ready. */
    public interface BIconListener {
        void onReceivedIcon(String url, Bitmap icon);
    }

    public static BWebIconDatabase getInstance() {
        return BWebKitFactory.getWebIconDatabaseInstance();
    }

    public abstract void bulkRequestIconForPageUrlSuper(ContentResolver cr, String where,
            BIconListener listener);

    public abstract void close();

    public abstract void open(String path);

    public abstract void releaseIconForPageUrl(String url);

    public abstract void removeAllIcons();

    public abstract void requestIconForPageUrl(String url, BIconListener listener);

    public abstract void retainIconForPageUrl(String url);
}
