/*
 * Close listener for the text link item that reaches the feed view through the owning
 * NavigationTabSelectListener and asks its feed container to close the text link.
 */
package com.baidu.searchbox.home.feed.widget;

import android.view.View;

import com.baidu.searchbox.home.HomeTextLinkItem;

class NavigationPanelClickListener implements HomeTextLinkItem.OnCloseListener {

    final NavigationTabSelectListener tabSelectListener;

    NavigationPanelClickListener(NavigationTabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    @Override
    public void onClose(View page) {
        tabSelectListener.feedView.mFeedContainer.closeTextLink();
    }
}
