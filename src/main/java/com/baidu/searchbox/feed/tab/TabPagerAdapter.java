/*
 * A fragment pager adapter for the feed's channel tabs. Each fragment is built from its TabInfo
 * and given four shared values: shared data, item handler, page mode as its bottom offset, and
 * scroll state as its top offset. Each setter stores a value only when it differs from the current
 * one, then pushes all four values to every created fragment through refreshFragments. An
 * unchanged value returns early with no push. onResume and onPause forward lifecycle calls to the
 * created channel fragments.
 */
package com.baidu.searchbox.feed.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tab.callback.FeedItemHandler;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.fragment.ChannelFragment;
import com.baidu.searchbox.feed.tab.fragment.ChannelFragmentFactory;
import com.baidu.searchbox.feed.tab.fragment.NewsFragmentFactory;

import java.util.List;

public class TabPagerAdapter extends TabFragmentAdapter {

    private List<TabInfo> tabInfos;
    private Object sharedData;
    private FeedItemHandler tabState;
    private int pageMode = 1;
    private int scrollState;

    public TabPagerAdapter(FragmentManager fm, ViewPager pager) {
        super(fm, pager);
    }

    /**
     * Returns null while no tab list is set or the entry is null. Channel "1" comes from
     * NewsFragmentFactory and every other id from ChannelFragmentFactory. The same four values as
     * refreshFragments are applied, so new fragments match existing ones.
     */
    @Override
    protected Fragment createFragment(int position) {

        if (tabInfos == null) return null;

        TabInfo tabInfo = tabInfos.get(position);
        if (tabInfo == null) return null;

        Fragment fragment = null;
        if ("1".equals(tabInfo.mId)) {
            fragment = NewsFragmentFactory.newInstance(tabInfo, null);
        } else {
            fragment = ChannelFragmentFactory.newInstance(tabInfo, null);
        }
        if (fragment != null) {
            ChannelFragment channelFragment = (ChannelFragment) fragment;
            channelFragment.setPageData(sharedData);
            channelFragment.setItemHandler(tabState);
            channelFragment.setBottomOffset(pageMode);
            channelFragment.setTopOffset(scrollState);
        }

        return fragment;
    }

    public void setPageMode(int mode) {
        if (pageMode != mode) {
            pageMode = mode;
        } else {
            return;
        }

        refreshFragments();
    }

    /**
     * Compares by reference, so an equal but distinct object still counts as a change and triggers
     * a refresh.
     */
    public void setSharedData(Object shared) {
        if (sharedData != shared) {
            sharedData = shared;
        } else {
            return;
        }

        refreshFragments();
    }

    public void setTabState(FeedItemHandler tabState) {
        if (this.tabState != tabState) {
            this.tabState = tabState;
        } else {
            return;
        }

        refreshFragments();
    }

    public void onResume() {
        List<Fragment> fragments = getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) continue;
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).onResume();
            }
        }
    }

    public void onPause() {
        List<Fragment> fragments = getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) continue;
            if (fragment instanceof ChannelFragment) {
                ((ChannelFragment) fragment).onPause();
            }
        }
    }

    public void setScrollState(int scrollState) {
        if (this.scrollState != scrollState) {
            this.scrollState = scrollState;
        } else {
            return;
        }

        refreshFragments();
    }

    /**
     * Applies to fragments the base adapter has already created; fragments made later get the
     * values in createFragment.
     */
    private void refreshFragments() {
        List<Fragment> fragments = getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment == null) continue;
            if (fragment instanceof ChannelFragment) {
                ChannelFragment channelFragment = (ChannelFragment) fragment;
                channelFragment.setItemHandler(tabState);
                channelFragment.setPageData(sharedData);
                channelFragment.setBottomOffset(pageMode);
                channelFragment.setTopOffset(scrollState);
            }
        }
    }

    /**
     * Returns 0 while no list is set, so the pager shows no pages.
     */
    @Override
    public int getCount() {
        return tabInfos != null ? tabInfos.size() : 0;
    }

    public int getTabCount() {
        return tabInfos.size();
    }

    /**
     * Returns null for a null or empty list. Otherwise List.get is used, so the position must be
     * within range.
     */
    public TabInfo getTabInfo(int position) {
        return tabInfos != null && tabInfos.size() > 0 ? tabInfos.get(position) : null;
    }

    /**
     * Keeps the given list reference as the adapter's tab source. An empty list is reported with
     * type 15; null is stored without a report.
     */
    public void setTabInfos(List<TabInfo> list) {
        tabInfos = list;
        if (tabInfos != null && tabInfos.size() == 0){
            ErrorInfo info = new ErrorInfo();
            info.type = 15;
            info.description = "tab info size is zero.";
            ReliabilityStats.createChain("feedflow").addException(info).submitLastException("333").end();
        }
    }

    /**
     * Falls back to "1" when the list is null or empty, the position is at or past the count, or
     * the entry or its id is empty. For example, with 3 tabs, position 5 gives "1".
     */
    public String getChannelId(int position) {
        String channelId = "1";
        if (tabInfos != null && !tabInfos.isEmpty() && position < getCount()) {
            TabInfo tabInfo = tabInfos.get(position);
            if (tabInfo != null && !TextUtils.isEmpty(tabInfo.mId)) {
                channelId = tabInfo.mId;
            }
        }
        return channelId;
    }

    /**
     * Does nothing when no fragment exists at that position. Otherwise the fragment is told its
     * own channel id was updated, with the reason "8".
     */
    public void reloadChannel(int position) {
        if (getFragmentAt(position) != null) {
            ChannelFragment channelFragment = (ChannelFragment) getFragmentAt(position);
            channelFragment.onDataUpdated(channelFragment.getChannelId(), "8");
        }
    }
}
