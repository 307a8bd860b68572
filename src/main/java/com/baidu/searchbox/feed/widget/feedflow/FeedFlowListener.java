/*
 * Declares callbacks for handing a feed flow its FeedPageView tab information and binding a
 * FeedTabController.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import com.baidu.searchbox.feed.tab.callback.FeedPageView;
import com.baidu.searchbox.feed.tab.callback.FeedTabController;

public interface FeedFlowListener {

    void setTabInfo(FeedPageView feedPageView);

    void bindController(FeedTabController feedTabController);
}
