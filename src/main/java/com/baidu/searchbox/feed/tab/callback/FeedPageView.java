package com.baidu.searchbox.feed.tab.callback;

import java.util.List;

/**
 * A channel page's list as the reporters and the read-aloud dispatcher see it: its items, its
 * channel and tab name, and a hook to refresh it.
 */
public interface FeedPageView {

    /** The items of the list, in order. */
    List getFeedItems();

    String getChannelId();

    String getTabName();

    /** Shows the list's items again, for example after their states changed. */
    void onResume();
}
