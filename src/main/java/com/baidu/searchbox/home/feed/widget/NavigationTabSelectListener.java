/*
 * Text link data callback that builds the text link view from the given content, shows it through
 * the feed view and records its end time.
 */
package com.baidu.searchbox.home.feed.widget;

import android.view.View;

import com.baidu.searchbox.home.HomeTextLinkItem;
import com.baidu.searchbox.home.HomeTextLinkManager;

class NavigationTabSelectListener implements HomeTextLinkManager.DataCallback {

    final HomeFeedView feedView;

    NavigationTabSelectListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onResult(String content, boolean unbind) {
        if (feedView.mTextLinkManager == null) {
            // The item and its close listener are created only on the first callback, so the
            // listener is attached once.
            feedView.mTextLinkManager = new HomeTextLinkItem(true);
            feedView.mTextLinkManager.setCloseListener(new NavigationPanelClickListener(this));
        }

        View textLinkView = feedView.mTextLinkManager.getView(content, unbind);
        if (textLinkView != null) {
            feedView.mTextLinkView = textLinkView;
            feedView.showTextLink();

            feedView.mTextLinkEndTime = feedView.mTextLinkManager.getEndTime();
        }
    }
}
