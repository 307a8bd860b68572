/*
 * Background job that writes a network response body to disk under the originating callback's key
 * (request URL plus data, no suffix), using the enclosing interface's context.
 */
package com.baidu.searchbox.home.feed.util;

import com.baidu.searchbox.home.feed.util.FeedDetailCommonJavaScriptInterface.CacheRequestCallback;

class DiskWriteTask implements Runnable {
    final String content;
    final FeedDetailCommonJavaScriptInterface.CacheRequestCallback callback;
    
    DiskWriteTask(CacheRequestCallback back, String content) {
        callback = back;
        this.content = content;
    }

    @Override
    public void run() {
        LandingFileCache.saveToDisk(callback.outer.mContext, callback.mKey, content);
    }
    
}
