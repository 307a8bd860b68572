/*
 * Connects FeedLandingImageLoader's completion callback to the owning interface. It forwards the
 * url, callback id and load report unchanged, so the page gets the same reply shape as for cached
 * images.
 */
package com.baidu.searchbox.home.feed.util;

import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader.ImageLoadCallback;
import com.baidu.searchbox.home.feed.util.FeedLandingImageLoader.LoadReport;

class ImageCacheCallbackAdapter implements ImageLoadCallback {
    
final FeedDetailCommonJavaScriptInterface owner;
    
    ImageCacheCallbackAdapter(FeedDetailCommonJavaScriptInterface owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadFinished(String imageUrl, String callBackId, LoadReport report) {
        owner.invokeImageCacheCallBack(imageUrl, callBackId, report);
    }
}
