/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import com.baidu.webkit.sdk.internal.ICacheResultBridge;

/** The platform engine's cache entries. */
public class CacheManagerOrig {

    /** One cache entry; the platform keeps its cache to itself, so it starts empty. */
    public static class CacheResultOrig implements ICacheResultBridge {
        private String mMimeType;
        private String mEncoding;
        private long mContentLength;

        @Override
        public String getMimeType() {
            return mMimeType;
        }

        @Override
        public String getEncoding() {
            return mEncoding;
        }

        @Override
        public long getContentLength() {
            return mContentLength;
        }
    }
}
