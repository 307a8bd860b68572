/*
 * Contract for a page that exposes its channel id and feed item list, and takes a resume call.
 */
package com.baidu.searchbox.feed.tab.callback;

import com.baidu.searchbox.feed.model.FeedItem;

import java.util.List;

public interface ChannelPage {

    String getChannelId();

    List<FeedItem> getFeedItems();

    void onResume();
}
