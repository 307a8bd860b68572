package com.baidu.searchbox.share.social.share.handler;

import com.baidu.searchbox.share.social.share.ShareContent;

/**
 * Stand-in for the share SDK's statistics uploader. The app never creates it, so peekInstance
 * gives null and no statistics are sent.
 */
public final class BaiduShareManager {

    private static BaiduShareManager sInstance;

    private BaiduShareManager() {
    }

    /** The uploader if one was created, else null. */
    public static BaiduShareManager peekInstance() {
        return sInstance;
    }

    /** Nothing is uploaded by the stand-in. */
    public void recordStatistics(ShareContent content) {
    }
}
