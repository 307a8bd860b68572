/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/** The engine's store of saved HTTP auth and form data. */
public abstract class BWebViewDatabase {

    public static BWebViewDatabase getInstance(Context context) {
        return BWebKitFactory.getWebViewDatabaseInstance();
    }

    public abstract void setHttpAuthUsernamePassword(String host, String realm, String username,
            String password);

    public abstract String[] getHttpAuthUsernamePassword(String host, String realm);

    public abstract boolean hasHttpAuthUsernamePassword();

    public abstract void clearHttpAuthUsernamePassword();

    public abstract boolean hasFormData();

    public abstract void clearFormData();
}
