package com.baidu.searchbox.share.social.share.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.searchbox.share.core.ShareUrlHelper;

/**
 * Stand-in for the share SDK's short-link service. No short-link server can be reached from
 * here, so every request is answered, on the main thread, with the long url it was given
 * (isSendShareUrl false), which callers already treat as the no-short-link case.
 */
public final class ShareLinkManager {

    private static ShareLinkManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ShareLinkManager() {
    }

    public static synchronized ShareLinkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShareLinkManager();
        }
        return sInstance;
    }

    /**
     * Asks for a short link of url; the callback hears the link to share.
     */
    public void createShortLink(final String url, String apiKey, String from, String rid, String mediaType,
                                String source, String extra, String cookie, String sessionId, String client,
                                final ShareUrlHelper.ShareUrlCallback callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onShareUrlReady(url, null, false);
            }
        });
    }
}
