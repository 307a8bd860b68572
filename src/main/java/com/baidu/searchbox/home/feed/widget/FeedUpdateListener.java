/*
 * Update-finish callback that, once onFinish fires, asks the held HomeFeedView to show its update
 * dialog.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.update.UpdateFinishListener;

class FeedUpdateListener implements UpdateFinishListener{

    final HomeFeedView feedView;

    FeedUpdateListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onFinish() {
        feedView.showUpdateDialog();
    }

}
