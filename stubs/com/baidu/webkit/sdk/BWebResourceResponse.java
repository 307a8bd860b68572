/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/** A response that the app hands the engine in place of loading a resource. */
public class BWebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private InputStream mData;

    public BWebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    public InputStream getData() {
        return mData;
    }

    public void setData(InputStream data) {
        mData = data;
    }

    /** The platform engine's form of this response. */
    public Object getWebKitObj() {
        return new WebResourceResponse(mMimeType, mEncoding, mData);
    }
}
