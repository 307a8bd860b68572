/*
 * Wraps the platform WebIconDatabase as a lazily created single BWebIconDatabase. Requests and
 * lifecycle calls are forwarded to it, and SDK icon listeners are adapted to the platform listener
 * interface so icon results flow back to the app. The bulk request is made through ReflectUtils
 * with its exact parameter types.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.webkit.WebIconDatabase;

import com.baidu.webkit.sdk.BWebIconDatabase;
import com.baidu.webkit.sdk.internal.ReflectUtils;

public class WebIconDatabaseOrig extends BWebIconDatabase {
    private WebIconDatabase mIconDatabase = null;
    private static WebIconDatabaseOrig sInstance = null;

    /**
     * Forwards each received icon to the SDK listener; it is only built around a non-null
     * listener, so the call always has a target.
     */
    class IconListenerOrigImpl implements WebIconDatabase.IconListener {

        private BIconListener mClientListener = null;

        public IconListenerOrigImpl(BIconListener listener) {
            mClientListener = listener;
        }

        @Override
        public void onReceivedIcon(String url, Bitmap icon) {
            mClientListener.onReceivedIcon(url, icon);
        }
    }

    private WebIconDatabaseOrig() {
        mIconDatabase = WebIconDatabase.getInstance();
    }

    /**
     * Creates the instance on the first call; if the platform returns no database, the instance is
     * dropped again so this returns null and the next call tries again.
     */
    public static BWebIconDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new WebIconDatabaseOrig();
            if (sInstance.mIconDatabase == null) {
                sInstance = null;
            }
        }

        return sInstance;
    }

    @Override
    public void bulkRequestIconForPageUrlSuper(ContentResolver cr, String where,
            BIconListener listener) {
        IconListenerOrigImpl wrap = listener != null
                ? new IconListenerOrigImpl(listener)
                : null;
        // ReflectUtils looks the method up by name plus these three parameter types, so the
        // listener slot is typed as the platform IconListener even when wrap is null.
        ReflectUtils.invoke(WebIconDatabase.class, mIconDatabase, "bulkRequestIconForPageUrl",
                new Class[] { ContentResolver.class, String.class,
                        WebIconDatabase.IconListener.class }, new Object[] { cr, where, wrap });
    }

    @Override
    public void close() {
        mIconDatabase.close();
    }

    @Override
    public void open(String path) {
        mIconDatabase.open(path);
    }

    @Override
    public void releaseIconForPageUrl(String url) {
        mIconDatabase.releaseIconForPageUrl(url);
    }

    @Override
    public void removeAllIcons() {
        mIconDatabase.removeAllIcons();
    }

    @Override
    public void requestIconForPageUrl(String url, BIconListener listener) {
        IconListenerOrigImpl wrap = listener != null
                ? new IconListenerOrigImpl(listener)
                : null;
        // A null listener stays null, so the platform receives no listener.
        mIconDatabase.requestIconForPageUrl(url, wrap);
    }

    @Override
    public void retainIconForPageUrl(String url) {
        mIconDatabase.retainIconForPageUrl(url);
    }
}
