/*
 * Callback pair notified when the feed is hidden or becomes visible.
 */
package com.baidu.searchbox.home.feed;

public interface FeedVisibilityListener {

    void onFeedHidden();

    void onFeedVisible();

}
