/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.WebViewDatabase;

import com.baidu.webkit.sdk.BWebViewDatabase;

/** The platform WebViewDatabase. */
public class WebViewDatabaseOrig extends BWebViewDatabase {
    private static WebViewDatabaseOrig sInstance;
    private final WebViewDatabase mDb;

    private WebViewDatabaseOrig(Context context) {
        mDb = WebViewDatabase.getInstance(context);
    }

    public static synchronized BWebViewDatabase getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new WebViewDatabaseOrig(context);
        }
        return sInstance;
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password) {
        mDb.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return mDb.getHttpAuthUsernamePassword(host, realm);
    }

    @Override
    public boolean hasHttpAuthUsernamePassword() {
        return mDb.hasHttpAuthUsernamePassword();
    }

    @Override
    public void clearHttpAuthUsernamePassword() {
        mDb.clearHttpAuthUsernamePassword();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean hasFormData() {
        return mDb.hasFormData();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void clearFormData() {
        mDb.clearFormData();
    }
}
