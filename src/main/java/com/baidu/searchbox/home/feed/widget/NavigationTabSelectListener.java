package com.baidu.searchbox.home.feed.widget;

import android.view.View;

import com.baidu.searchbox.home.HomeTextLinkItem;
import com.baidu.searchbox.home.TextLinkDataManager;

class NavigationTabSelectListener implements TextLinkDataManager.DataCallback {

    final HomeFeedView feedView;

    NavigationTabSelectListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onResult(String content, boolean unbind) {
        // The close listener is attached only when the item is created, so later results do not
        // register it again.
        if (feedView.textLinkManager == null) {
            feedView.textLinkManager = new HomeTextLinkItem(true);
            feedView.textLinkManager.setCloseListener(new NavigationPanelClickListener(this));
        }

        View textLinkView = feedView.textLinkManager.getView(content, unbind);
        // A null view keeps the previously shown text link and end time.
        if (textLinkView != null) {
            feedView.textLinkView = textLinkView;
            feedView.showTextLink();

            feedView.textLinkEndTime = feedView.textLinkManager.getEndTime();
        }
    }
}
