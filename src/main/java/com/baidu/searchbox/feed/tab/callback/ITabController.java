package com.baidu.searchbox.feed.tab.callback;

/**
 * The tab host under the name that the feed's tab controller implements; see
 * {@link FeedTabController}.
 */
public interface ITabController extends FeedTabController {
}
