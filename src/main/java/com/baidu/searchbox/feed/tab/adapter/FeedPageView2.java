package com.baidu.searchbox.feed.tab.adapter;

/**
 * The page list under the name that the page view's adapter implements; see
 * {@link com.baidu.searchbox.feed.tab.callback.FeedPageView}.
 */
public interface FeedPageView2 extends com.baidu.searchbox.feed.tab.callback.FeedPageView {
}
