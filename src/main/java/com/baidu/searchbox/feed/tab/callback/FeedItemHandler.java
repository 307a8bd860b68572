/*
 * Operations a handler performs against a ChannelFragment: removing one FeedItem with a boolean
 * result, binding a listener to the fragment, and inserting a list of items at an int argument.
 */
package com.baidu.searchbox.feed.tab.callback;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.tab.fragment.ChannelFragment;

import java.util.ArrayList;

public interface FeedItemHandler {
    boolean removeItem(ChannelFragment channelFragment, FeedItem feedItem);

    void bindListener(ChannelFragment channelFragment);

    void insertItems(ChannelFragment channelFragment, int i, ArrayList<FeedItem> arrayList);
}
