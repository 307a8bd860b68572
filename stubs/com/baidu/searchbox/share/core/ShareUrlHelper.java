package com.baidu.searchbox.share.core;

/**
 * Stand-in for the share SDK's url helper: only the callback through which a short-link request
 * reports the link to share.
 */
public final class ShareUrlHelper {

    private ShareUrlHelper() {
    }

    /** Hears the link to share for the long url it was made with. */
    public abstract static class ShareUrlCallback {
        protected final String mLongUrl;

        public ShareUrlCallback(String longUrl) {
            mLongUrl = longUrl;
        }

        /**
         * @param shareUrl       the short link, or the long url when none was made.
         * @param sData          the server's extra data, or null.
         * @param isSendShareUrl whether shareUrl is a short link from the server.
         */
        public abstract void onShareUrlReady(String shareUrl, String sData, boolean isSendShareUrl);
    }
}
