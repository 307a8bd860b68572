/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.webkit.MimeTypeMap;

import com.baidu.webkit.sdk.BMimeTypeMap;

/** The platform MimeTypeMap. */
public class MimeTypeMapOrig extends BMimeTypeMap {
    private static MimeTypeMapOrig sInstance;

    public static synchronized BMimeTypeMap getInstance() {
        if (sInstance == null) {
            sInstance = new MimeTypeMapOrig();
        }
        return sInstance;
    }

    @Override
    public boolean hasMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().hasMimeType(mimeType);
    }

    @Override
    public String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public boolean hasExtension(String extension) {
        return MimeTypeMap.getSingleton().hasExtension(extension);
    }

    @Override
    public String getExtensionFromMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}
