/*
 * Rx action that loads a new tab list into the pager's TabPagerAdapter and rebinds the sliding tab
 * strip to the pager; a null adapter or list leaves both untouched.
 */
package com.baidu.searchbox.home.feed.widget;

import android.support.v4.view.ViewPager;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.feed.tab.TabPagerAdapter;
import com.baidu.searchbox.feed.tab.channel.TabInfo;

import java.util.List;

import rx.functions.Action1;

class TabListUpdateSubscriber implements Action1 {

    final HomeFeedView feedView;
    final ViewPager pager;

    TabListUpdateSubscriber(HomeFeedView feedView, ViewPager pager) {
        this.feedView = feedView;
        this.pager = pager;
    }

    @Override
    public void call(Object tabs) {
        updateTabs((List<TabInfo>) tabs);
    }

    public void updateTabs(List<TabInfo> infos) {
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        if (adapter != null &&  infos != null) {
            adapter.setTabInfos(infos);
            adapter.update();
            // Runs after the adapter holds the new list and has been updated; mSlidingTab must be
            // non-null here.
            feedView.mSlidingTab.setViewPager(pager);
            if (HomeFeedView.DEBUG) {
                Log.d("HomeFeedView", "new update is coming");
            }
        }
    }
}
