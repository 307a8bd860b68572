/*
 * On a gif click, reports a feed action for the delegate's current feed model along with its view
 * count, but only while the network is connected, so offline clicks send nothing.
 */
package com.baidu.searchbox.feed.template;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.model.FeedItem;

/**
 * The click listener for gif view.
 */
class FeedGifClickListener implements GifView.OnGifClickListener {

    final FeedTabGifView gifView;

    FeedGifClickListener(FeedTabGifView gifView) {
        this.gifView = gifView;
    }

    @Override
    public void onGifClick(Object source) {
        if (NetworkUtils.isNetworkConnected(gifView.feedDelegate.mContext)) {
            FeedItem model = gifView.feedDelegate.mFeedModel;
            FeedReportUtils.reportFeedAction(model, null, "", model.viewCount, null);
        }
    }
}
