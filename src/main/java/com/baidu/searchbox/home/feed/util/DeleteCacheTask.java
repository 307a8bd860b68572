/*
 * Background job for the cache "delete" action: it removes both the "_landing" and "_prefetch"
 * entries stored under a key, then reports the outcome to the page callback.
 */
package com.baidu.searchbox.home.feed.util;

import android.text.TextUtils;

class DeleteCacheTask implements Runnable {

    final FeedDetailCommonJavaScriptInterface owner;
    final String key;
    final String callBackId;

    DeleteCacheTask(FeedDetailCommonJavaScriptInterface owner, String key, String callBackId) {
        this.owner = owner;
        this.key = key;
        this.callBackId = callBackId;
    }

    @Override
    public void run() {
        LandingFileCache.removeLanding(owner.mContext, key + "_landing");
        LandingFileCache.removeLanding(owner.mContext, key + "_prefetch");
        String errMsg = "delete success";
        String errno = "1";
        // Success is judged by reading back. If either suffixed entry still yields a landing id,
        // the reply becomes errno "0" with "delete failed"; otherwise it stays errno "1".
        if (!TextUtils.isEmpty(LandingFileCache.getLandingId(owner.mContext, key + "_landing"))
                || !TextUtils.isEmpty(LandingFileCache.getLandingId(owner.mContext, key + "_prefetch"))) {
            errMsg = "delete failed";
            errno = "0";
        }
        owner.requestCallBack(errno, errMsg, "", callBackId);
    }
}
