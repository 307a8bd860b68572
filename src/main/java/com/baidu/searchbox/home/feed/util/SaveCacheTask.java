/*
 * Background job for the cache "save" action: it writes the content to disk under key + "_landing"
 * and replies errno "1" on success or "0" on failure.
 */
package com.baidu.searchbox.home.feed.util;

class SaveCacheTask implements Runnable {

    final FeedDetailCommonJavaScriptInterface owner;
    final String key;
    final String content;
    final String callBackId;


    SaveCacheTask(FeedDetailCommonJavaScriptInterface owner, String key, String content, String callBackId) {
        this.owner = owner;
        this.key = key;
        this.content = content;
        this.callBackId = callBackId;
    }

    @Override
    public void run() {

        if (LandingFileCache.saveToDisk(owner.mContext, key + "_landing", content)) {
            // Marking a landing as cached suppresses flow event "5_3" for later cmd=103 requests
            // on this interface.
            owner.mLandingHasCached = true;
            owner.requestCallBack("1", "save success", "", callBackId);
        } else {
            owner.requestCallBack("0", "save failed", "", callBackId);
        }
    }
}
