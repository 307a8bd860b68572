/*
 * Rx mapping function that turns each incoming value into the offline tab list that
 * MultiTabItemDataManager loads with the application context.
 */
package com.baidu.searchbox.home.feed.widget;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;

import java.util.List;

import rx.functions.Func1;

class CachedTabListLoader implements Func1 {

    final HomeFeedView feedView;

    CachedTabListLoader(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public Object call(Object s) {
        // The input must be a String or null; any other type fails the cast with
        // ClassCastException.
        return loadCachedTabs((String) s);
    }

    public List<TabInfo> loadCachedTabs(String s) {
        return MultiTabItemDataManager.getInstance().loadOfflineTabs(AppContextHolder.getAppContext());
    }
}
