/*
 * Close listener that asks the feed view's feed container to close the text link whenever the text
 * link item is closed.
 */
package com.baidu.searchbox.home.feed.widget;

import android.view.View;

import com.baidu.searchbox.home.HomeTextLinkItem;

class PanelClickListener implements HomeTextLinkItem.OnCloseListener {

    final HomeFeedView feedView;

    PanelClickListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClose(View page) {
        feedView.mFeedContainer.closeTextLink();
    }

}
