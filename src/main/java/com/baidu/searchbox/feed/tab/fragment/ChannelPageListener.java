/*
 * Passes page callbacks from a FeedPageView to the FeedItemHandler of a NewsFragmentFactory. It
 * reads itemHandler on each call, so a handler set later takes effect. Without a handler, clicks
 * are not intercepted and the other callbacks do nothing.
 */
package com.baidu.searchbox.feed.tab.fragment;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tab.pageview.FeedPageView;

import java.util.ArrayList;

class ChannelPageListener implements FeedPageView.PageListener {
    final NewsFragmentFactory fragment;

    ChannelPageListener(NewsFragmentFactory newsFragment) {
        fragment = newsFragment;
    }

    @Override
    public void onStateSynced(int state) {
        if (fragment.itemHandler != null) {
            fragment.itemHandler.bindListener(fragment);
        }
    }

    @Override
    public boolean onInterceptClick(int position, FeedItem item) {
        return fragment.itemHandler != null ? fragment.itemHandler.removeItem(fragment, item) : false;
    }

    @Override
    public void onLoadResult(int type, int number, ArrayList<FeedItem> anchorItems) {
        if (fragment.itemHandler != null) {
            fragment.itemHandler.insertItems(fragment, number, anchorItems);
        }
    }
}
