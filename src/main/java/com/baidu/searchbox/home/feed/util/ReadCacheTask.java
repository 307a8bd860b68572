/*
 * Background job for the cache "read" action. It fetches cached text for the key from
 * LandingPrefetchUtil, logs flow events "5_1" and "5_2" before and after the lookup, then replies.
 */
package com.baidu.searchbox.home.feed.util;

import android.text.TextUtils;

import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.home.feed.util.prefetch.LandingPrefetchUtil;

class ReadCacheTask implements Runnable {
    
    final FeedDetailCommonJavaScriptInterface owner;
    final String key;
    final String callBackId;
    
    
    ReadCacheTask(FeedDetailCommonJavaScriptInterface owner, String key, String callBackId) {
        this.owner = owner;
        this.key = key;
        this.callBackId = callBackId;
    }

    @Override
    public void run() {
        HomeFlowStatistics.addFlowEvent("5_1");
        // The reply is errno "1" even when nothing is cached, in which case data is empty or
        // absent. Only non-empty text sets mLandingHasCached.
        String response = LandingPrefetchUtil.getCachedText(owner.mContext, key, true);
        HomeFlowStatistics.addFlowEvent("5_2");

        owner.requestCallBack("1", "success", response, callBackId);
        if (!TextUtils.isEmpty(response)) {
            owner.mLandingHasCached = true;
        }
    }
}
