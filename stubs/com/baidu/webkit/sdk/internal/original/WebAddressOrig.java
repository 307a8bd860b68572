/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.net.Uri;

import com.baidu.webkit.sdk.internal.IWebAddressBridge;

/** A web address parsed with the platform's Uri; a missing scheme means http. */
public class WebAddressOrig implements IWebAddressBridge {
    private final Uri mUri;

    public WebAddressOrig(String address) {
        String a = address != null ? address.trim() : "";
        if (!a.contains("://")) {
            a = "http://" + a;
        }
        mUri = Uri.parse(a);
    }

    @Override
    public String getScheme() {
        return mUri.getScheme();
    }

    @Override
    public String getHost() {
        return mUri.getHost();
    }

    @Override
    public int getPort() {
        return mUri.getPort();
    }

    @Override
    public String getPath() {
        return mUri.getPath();
    }

    @Override
    public String toString() {
        return mUri.toString();
    }
}
