/*
 * Rx mapping function that turns each incoming value into the local tab list that
 * MultiTabItemDataManager returns for the given pager's context.
 */
package com.baidu.searchbox.home.feed.widget;

import android.support.v4.view.ViewPager;

import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.home.feed.multitab.MultiTabItemDataManager;

import java.util.List;

import rx.functions.Func1;

class TabListLoader implements Func1 {

    final HomeFeedView feedView;
    final ViewPager pager;

    TabListLoader(HomeFeedView feedView, ViewPager pager) {
        this.feedView = feedView;
        this.pager = pager;
    }

    @Override
    public Object call(Object s) {
        // The input must be a String or null; otherwise the cast throws ClassCastException.
        return loadTabs((String) s);
    }

    public List<TabInfo> loadTabs(String s) {
        return MultiTabItemDataManager.getInstance().getLocalTabs(pager.getContext());
    }
}
