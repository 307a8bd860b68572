/*
 * Builds the sliding tab bar with its plus button and plus point, and links it to a ViewPager
 * through setViewPager. Tab tip changes and setViewPager both run refreshPlusPoint. That method
 * shows the point at once when a pager tab has mIsSelected set; otherwise it checks the local
 * channel list on an io thread and sets visibility on the main thread. Plus clicks go to
 * PlusClickListener.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.model.TabController;

import java.util.List;

import rx.Observable;

public class TabBarView {
    private View mRootView;
    ViewPager viewPager;
    View plusPoint;
    private View plusButton;
    private SlidingTabLayout tabLayout;

    /**
     * Must run before any other method, since every one uses the views found here. The view is
     * inflated without a parent, so the caller attaches it.
     */
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                FeedResources.LayoutRes.feed_tab_sliding, null, false);
        mRootView = view;
        plusButton = view.findViewById(FeedResources.IdRes.tab_right_plus);
        plusPoint = view.findViewById(FeedResources.IdRes.feed_tab_plus_point);
        tabLayout = (SlidingTabLayout) view
                .findViewById(FeedResources.IdRes.sliding_tabs);
        bindTabListener();
        bindPlusClick();
        return view;
    }

    /**
     * 处理新频道、新功能显示的业务逻辑
     */
    private void bindTabListener() {
        tabLayout.setTabNewTipChangeListener(new TabTipListener(this));
    }

    /**
     * 处理频道管理点击事件
     */
    private void bindPlusClick() {
        plusButton.setOnClickListener(new PlusClickListener(this));
    }

    /**
     * Scans the local tab list from the feed context and returns true at the first entry with
     * mIsSelected set. The list may be loaded off the main thread, which is why refreshPlusPoint
     * calls this on an io thread.
     */
    final boolean hasNewTip() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            boolean hasNew = false;
            List<TabInfo> list = FeedRuntime.getFeedContext().getChannelInfo().getLocalTabs(plusPoint.getContext());
            for (TabInfo item : list) {
                hasNew |= item.mIsSelected;
                if (hasNew) {
                    break;
                }
            }
            return hasNew;
        } else {
            return false;
        }
    }

    /**
     * The same test over the adapter's own tabs. It stops at the first selected tab and returns
     * false when no pager or adapter is set.
     */
    private boolean hasAnyNewTip() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            boolean hasNew = false;
            TabPagerAdapter pagerAdapter = (TabPagerAdapter) viewPager.getAdapter();
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                hasNew |= pagerAdapter.getTabInfo(i).mIsSelected;
                if (hasNew) {
                    break;
                }
            }

            return hasNew;
        } else {
            return false;
        }
    }

    /**
     * The fast path decides from the adapter alone. Only when that finds nothing does the slower
     * local-list check run on io, with its Boolean applied on the main thread by
     * PlusPointVisibilityAction.
     */
    final void refreshPlusPoint() {
        if (hasAnyNewTip()) {
            plusPoint.setVisibility(View.VISIBLE);
        } else {
            Observable.just("")
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .map(new NewTipFunction(this))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new PlusPointVisibilityAction(this));
        }
    }

    final void ubcEnterManager(int num) {
        TabController.INSTANCE.ubcEnterManager(num);
    }

    /**
     * Forwards the flag to the tab layout's visible-tab reporting; FeedTabController passes true
     * on its first show.
     */
    public void setStripEnabled(boolean visibility) {
        tabLayout.reportVisibleTabs(visibility);
    }

    public TabIndicatorView getTabStrip() {
        return tabLayout.getTabStrip();
    }

    /**
     * The pager must already have its adapter, so the plus-point check can read tab infos.
     */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabLayout.setViewPager(viewPager);
        refreshPlusPoint();
        // A measure spec of 0 means UNSPECIFIED with size 0, so the parent measures at its natural
        // size once a parent exists.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (null != parent) {
            parent.measure(0, 0);
        }
    }
}
