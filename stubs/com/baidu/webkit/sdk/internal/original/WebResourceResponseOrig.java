/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.internal.IWebResourceResponseBridge;

import java.io.InputStream;

/** A resource response for the platform engine. */
public class WebResourceResponseOrig implements IWebResourceResponseBridge {
    private final String mMimeType;
    private final String mEncoding;
    private final InputStream mData;

    public WebResourceResponseOrig(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    @Override
    public InputStream getData() {
        return mData;
    }
}
