/*
 * On any broadcast, ignores the intent's content and rebinds the gif view from the delegate's
 * current model and its stored cache, last-record and divider flags, so the view refreshes from
 * its existing state.
 */
package com.baidu.searchbox.feed.template;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The {@link BroadcastReceiver} for gif view.
 */

class FeedGifReceiver extends BroadcastReceiver {

    final FeedTabGifView gifView;

    FeedGifReceiver(FeedTabGifView gifView) {
        super();
        this.gifView = gifView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        gifView.bindFeedModel(gifView.feedDelegate.mFeedModel, gifView.feedDelegate.mIsFromCache, gifView.feedDelegate.mIsLast, gifView.feedDelegate.mIsDividerShown);
    }
}
