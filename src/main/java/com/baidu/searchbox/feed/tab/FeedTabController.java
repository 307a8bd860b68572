/*
 * Builds and drives the feed's channel pager. createView creates a TabViewPager once and finds the
 * host fragment tagged "Main" or "Feed". It backs the pager with a TabPagerAdapter on that
 * fragment's child FragmentManager, filled with the local tabs. pageState records the last entry
 * path: 1 for switchToFeed, 2 for onShow. An EventFlow reporter is opened by createUbcReporter and
 * closed by reportPageIn, and currentPosition and previousPosition from page selection decide
 * which fragment's channel it is closed with. onHideStart subscribes to EmptyMarker events and
 * onHideEnd unregisters them, so these calls are expected in pairs.
 */
package com.baidu.searchbox.feed.tab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.TabDataManagerFactory;
import com.baidu.searchbox.feed.holder.EmptyMarker;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.EventFlow;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tab.callback.FeedItemHandler;
import com.baidu.searchbox.feed.tab.callback.ITabController;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.fragment.ChannelFragment;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.template.playback.ProgressListener;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.ui.common.IndexScrollListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedTabController implements ITabController, IndexScrollListener {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;

    private TabViewPager viewPager;

    private FragmentManager childFragmentManager;
    private TabPagerAdapter pagerAdapter;

    private EventFlow ubcReporter;

    private boolean loading = false;
    /**
     * Set by onPageSelected to the page that was current before the latest selection; reportPageIn
     * reads it for the non-hide case.
     */
    private int previousPosition = 0;
    private int currentPosition;

    private boolean firstShow = true;
    /**
     * 1 after switchToFeed (and initially), 2 after onShow; only state 2 opens a reporter in
     * onHideStart and closes one in onHideEnd, onStateChanged2 and onReset.
     */
    private int pageState = 1;
    /**
     * False after switchToFeed and true after onShow; onPageSelected opens a new reporter only
     * while this is true.
     */
    private boolean ubcReportOnSelect = true;

    private ProgressListener mScrollListener;

    /**
     * Runs its body only while viewPager is null, so later calls return the same pager. The
     * context must be a FragmentActivity or the cast throws. If a lookup fails, the pager is still
     * returned but has no adapter, and the failure is reported instead.
     */
    public View createView(Context context) {
        if (viewPager == null) {
            viewPager = new TabViewPager(context);
            viewPager.setId(FeedResources.IdRes.feed_viewpager);
            viewPager.setBackgroundColor(Color.WHITE);
            StringBuilder errorInfo = new StringBuilder("");
            FragmentActivity activity = (FragmentActivity) context;
            FragmentManager mainFm = activity.getSupportFragmentManager();
            if (mainFm != null) {
                // The "Main" tag wins; "Feed" is only tried when no "Main" fragment exists.
                Fragment mainF = mainFm.findFragmentByTag("Main");
                if (mainF == null) {
                    mainF = mainFm.findFragmentByTag("Feed");
                }
                if (mainF != null) {
                    childFragmentManager = mainF.getChildFragmentManager();
                    if (childFragmentManager != null) {
                        pagerAdapter = new TabPagerAdapter(childFragmentManager, viewPager);
                        pagerAdapter.setTabInfos(FeedRuntime.getFeedContext().getChannelInfo().getLocalTabs(context));
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.addOnPageChangeListener(new PageChangeListener());
                        // The adapter starts with null shared data, so a non-null current tab here
                        // differs and makes the adapter push it to existing fragments.
                        setSharedData(FeedRuntime.getFeedContext().getCurrentTab());
                    } else {
                        errorInfo.append("null == child mFm.");
                    }
                } else {
                    errorInfo.append("null == mainF.");
                }
            } else {
                errorInfo.append("null == mainFm.");
            }
            // The branches are exclusive, so at most one message is collected and reported with
            // type 16.
            if (!TextUtils.isEmpty(errorInfo.toString())) {
                ErrorInfo info = new ErrorInfo();
                info.type = 16;
                info.description = errorInfo.toString();
                ReliabilityStats.createChain("feedflow").addException(info).submitLastException("333").end();
            }
        }
        return viewPager;
    }

    /**
     * Requires createView to have run first, since viewPager is used without a null check.
     */
    public void setSwipeEnabled(boolean isEnable) {
        if (isEnable) {
            viewPager.setAllowedSwipeDirection(TabViewPager.SwipeDirection.ALL);
        } else {
            viewPager.setAllowedSwipeDirection(TabViewPager.SwipeDirection.NONE);
        }
    }

    public TabViewPager getViewPager() {
        return viewPager != null ? viewPager : null;
    }

    /**
     * Acts only when leaving another state. ubcReportOnSelect is cleared before setCurrentItem so
     * that a selection caused by the jump to page 0 does not open a new reporter.
     * reportPageIn(false) runs in every case and closes any open reporter with the previous page's
     * channel.
     */
    public void switchToFeed() {
        if (viewPager != null && pageState != 1) {
            pageState = 1;
            ubcReportOnSelect = false;
            viewPager.setCurrentItem(0, false);
            ChannelFragment fragment = getFirstChannelFragment();
            if (fragment != null) {
                fragment.onEnterFeed();
            }
        }

        reportPageIn(false);
    }

    /**
     * The mirror of switchToFeed for state 2, with selection reporting turned on. The tab strip is
     * enabled only once, and only when a strip exists; otherwise firstShow stays true and the next
     * show retries. A fresh reporter is then assigned, replacing the field's previous value.
     */
    public void onShow(TabBarView tabStrip) {
        if (viewPager != null && pageState != 2) {
            pageState = 2;
            ubcReportOnSelect = true;
            viewPager.setCurrentItem(0, false);
            ChannelFragment fragment = getFirstChannelFragment();
            if (fragment != null) {
                fragment.onEnterFeed();
            }
        }

        if (firstShow) {
            if (tabStrip != null && tabStrip.getTabStrip() != null) {
                tabStrip.setStripEnabled(firstShow);
                firstShow = false;
            }
        }

        TabController.INSTANCE.ubcPageIn("default", false, 0, "1");
        ubcReporter = createUbcReporter();
    }

    @Override
    public void onShowStart() {

    }

    @Override
    public void onShowEnd() {

    }

    /**
     * In state 2 this opens a reporter. It also subscribes on the main thread to EmptyMarker
     * events and resumes every created channel fragment.
     */
    @Override
    public void onHideStart() {
        if (pageState == 2) {
            ubcReporter = createUbcReporter();
        }
        RxBus.subscribeMain(this, EmptyMarker.class, new FeedEventSubscriber(this));
        if (pagerAdapter != null) {
            pagerAdapter.onResume();
        }
    }

    /**
     * Pauses the fragments. In state 2 it closes the reporter using the current page, then drops
     * all RxBus subscriptions held for this controller.
     */
    @Override
    public void onHideEnd() {
        if (pagerAdapter != null) {
            pagerAdapter.onPause();
        }
        if (pageState == 2) {
            reportPageIn(true);
        }
        RxBus.unregisterAll(this);
    }

    @Override
    public void onStateChanged2() {
        if (pageState == 2) {
            reportPageIn(true);
        }
    }

    /**
     * Closes the reporter in state 2 and drops this controller's reference to the child
     * FragmentManager; the adapter keeps the one it was built with.
     */
    @Override
    public void onReset() {
        if (pageState == 2) {
            reportPageIn(true);
        }
        if (childFragmentManager != null) {
            childFragmentManager = null;
        }
    }

    @Override
    public Context getContext() {
        // Requires createView to have run, as viewPager is dereferenced directly.
        return viewPager.getContext();
    }

    /**
     * Builds the reporter's extra JSON from the channel id, "rn" or "na" by the loaded flag, and
     * the session timestamp and token. For example, channel "1" with loaded false gives value "1"
     * and source "na". It returns "" if JSON building throws.
     */
    private String buildUbcParams(String channelId, boolean loaded) {
        String ext = "";
        JSONObject params = new JSONObject();
        try {
            params.put("value", channelId);
            params.put("source", loaded ? "rn" : "na");
            params.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            params.put("click_id", SessionManager.getInstance().getSessionToken());
            ext = params.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Does nothing without an adapter. If either position is at or past the tab count, both reset
     * to 0; with 5 tabs and currentPosition 7, both become 0. Hiding reports the current page,
     * while selection and switching report the previous one, because onPageSelected has already
     * shifted the page being left into previousPosition. The reporter is ended and nulled only
     * when both it and the fragment exist, so a repeat call is a no-op until a new reporter is
     * created.
     */
    private void reportPageIn(boolean isHideType) {
        if (pagerAdapter == null) {
            return;
        }
        if (currentPosition >= pagerAdapter.getTabCount() || previousPosition >= pagerAdapter.getTabCount()) {
            currentPosition = 0;
            previousPosition = 0;
        }
        ChannelFragment pageInFragment = isHideType ? (ChannelFragment) pagerAdapter.getFragmentAt(currentPosition) : (ChannelFragment) pagerAdapter.getFragmentAt(previousPosition);
        if (pageInFragment != null && ubcReporter != null) {
            ubcReporter.addError(buildUbcParams(pageInFragment.getChannelId(), pageInFragment.isRnPage()));
            ubcReporter.end();
            ubcReporter = null;
            if (TextUtils.isEmpty(pageInFragment.getChannelId())) {
                ErrorInfo info = new ErrorInfo();
                info.type = 12;
                info.description = "getFragmentByPosition:ubcPageIn channel id is empty";
                ReliabilityStats.createChain("feedflow").addException(info).submitLastException("333").end();
            }
        }
    }

    /**
     * Each call fetches a reporter from the feed context's cache under key "61"; callers store it
     * in ubcReporter.
     */
    private EventFlow createUbcReporter() {
        return FeedRuntime.getFeedContext().getCache(FeedRuntime.getAppContext(), "61");
    }

    /**
     * The scroll state becomes every channel fragment's top offset through the adapter.
     */
    @Override
    public void onStateChanged(int state) {
        if (pagerAdapter != null) {
            pagerAdapter.setScrollState(state);
        }
    }

    @Override
    public void setListener(FeedItemHandler listener) {
        if(pagerAdapter != null) {
            pagerAdapter.setTabState(listener);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            dispatchScrollState(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            dispatchPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        /**
         * Order matters. The positions shift before reportPageIn, so the reporter is closed with
         * the page being left. Then, if enabled, a new reporter is opened for the page just
         * selected. For example, moving from page 2 to page 3 gives previousPosition 2 and
         * currentPosition 3; page 2's channel closes the old reporter and a new one starts. If the
         * fragment is not created yet, neither happens.
         */
        @Override
        public void onPageSelected(int pos) {

            TabController.INSTANCE.setCurrentPosition(pos);

            previousPosition = currentPosition;
            currentPosition = pos;
            refreshTabTitles(pos);

            FeedRuntime.getFeedContext().clearCache();

            ChannelFragment fragment = (ChannelFragment) pagerAdapter.getFragmentAt(pos);

            if (fragment != null) {
                if (!TextUtils.isEmpty(fragment.getChannelId())) {
                    TabController.INSTANCE.setCurrentChannelId(fragment.getChannelId());
                }
                reportPageIn(false);

                if (ubcReportOnSelect) {
                    ubcReporter = createUbcReporter();
                    if (TextUtils.isEmpty(fragment.getChannelId())) {
                        ErrorInfo info = new ErrorInfo();
                        info.type = 12;
                        info.description = "getItemAt:ubcPageIn channel id is empty.";
                        ReliabilityStats.createChain("feedflow").addException(info).submitLastException("333").end();
                    }
                }
            }
        }
    }

    /**
     * Writes each ChannelFragment's non-empty channel id back through setChannelId; pos does not
     * change what the loop does.
     */
    private void refreshTabTitles(int pos) {
        if (pagerAdapter != null && viewPager != null && pagerAdapter.getFragments() != null) {
            for (Fragment fragment : pagerAdapter.getFragments()) {
                if (fragment == null) continue;
                if (fragment instanceof ChannelFragment) {
                    ChannelFragment channelFragment = (ChannelFragment) fragment;
                    String channelId = channelFragment.getChannelId();
                    if (!TextUtils.isEmpty(channelId)) {
                        channelFragment.setChannelId(channelId);
                    }
                }
            }
        }
    }

    /**
     * Passes the pager's scroll state to the current fragment's setSpacing; no fragment at that
     * position means nothing happens.
     */
    private void dispatchScrollState(int state) {
        if (pagerAdapter != null && viewPager != null) {
            ChannelFragment fragment = (ChannelFragment) pagerAdapter.getFragmentAt(currentPosition);
            if (fragment != null) {
                fragment.setSpacing(state);
            }
        }
    }

    public void setPageMode(int mode) {
        if (pagerAdapter != null) {
            pagerAdapter.setPageMode(mode);
        }
    }

    /**
     * Back is consumed only when the current fragment is user-visible and an RN page, in which
     * case that fragment's own result is returned; otherwise false.
     */
    public boolean onBackPressed() {
        if (pagerAdapter != null && viewPager != null) {
            ChannelFragment fragment = (ChannelFragment) pagerAdapter.getFragmentAt(currentPosition);
            if (fragment != null) {
                if (fragment.getUserVisibleHint()) {
                    if (fragment.isRnPage()) {
                        return fragment.onBackPressed();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offers the key to the created channel fragments in the adapter's order and stops at the
     * first one that returns true.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
            for (Fragment fragment :
                pagerAdapter.getFragments()) {
                if (fragment != null && fragment instanceof ChannelFragment && ((ChannelFragment) fragment).onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setSharedData(Object shared) {
        if (pagerAdapter != null) {
            pagerAdapter.setSharedData(shared);
        }
    }

    /**
     * Looks only at the first tab. The result is true when that tab's id is non-empty and its data
     * manager holds at least one feed item.
     */
    public boolean hasCachedChannels() {
        boolean hasCached = false;
        if (pagerAdapter != null) {
            TabInfo tabInfo = pagerAdapter.getTabInfo(0);
            if (tabInfo != null) {
                String channel = tabInfo.mId;
                if (!TextUtils.isEmpty(channel)) {
                    List items = TabDataManagerFactory.getManager(channel).getFeedList();
                    if (items != null && items.size() > 0) {
                        hasCached = true;
                    }
                }
            }
        }
        return hasCached;
    }

    /** The first tab's fragment, or null while no pager adapter is set. */
    private ChannelFragment getFirstChannelFragment() {
        return pagerAdapter != null ? (ChannelFragment) pagerAdapter.getFirstFragment() : null;
    }

    /**
     * Forwards the refresh to the first tab's fragment only, and only if it exists.
     */
    public void notifyRefresh(int behavior, String channelId) {
        ChannelFragment fragment = getFirstChannelFragment();
        if (fragment != null) {
            fragment.onLoadRequested(behavior, channelId);
        }
    }

    public void setScrollListener(ProgressListener listener) {
        mScrollListener = listener;
    }

    /**
     * Reports only positions inside the adapter's count. A missing TabInfo is passed to the
     * listener as channel "-1".
     */
    private void dispatchPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mScrollListener != null && pagerAdapter != null) {
            if (position >= 0 && position < pagerAdapter.getCount()) {
                TabInfo tabInfo = pagerAdapter.getTabInfo(position);
                String channelId = tabInfo == null ? "-1" : tabInfo.mId;
                mScrollListener.onProgress(position, positionOffset, positionOffsetPixels, channelId);
            }
        }
    }

    /**
     * True only when the current position is in range and its tab's id is "1"; no adapter or an
     * out-of-range position gives false.
     */
    public boolean isFirstChannel() {
        if (pagerAdapter != null) {
            if (currentPosition >= 0 && currentPosition < pagerAdapter.getCount()) {
                TabInfo tabInfo = pagerAdapter.getTabInfo(currentPosition);
                if (tabInfo != null) {
                    return TextUtils.equals(tabInfo.mId, "1");
                }
            }
        }
        return false;
    }

    /**
     * Builds a new TabInfo from the current fragment rather than returning the adapter's.
     * mIsLoading carries the fragment's isRnPage value. Returns null when there is no adapter, the
     * position is out of range, or no fragment exists there.
     */
    public TabInfo getCurrentTabInfo() {
        if (pagerAdapter != null) {
            if (currentPosition >= 0 && currentPosition < pagerAdapter.getCount()) {
                ChannelFragment fragment = (ChannelFragment) pagerAdapter.getFragmentAt(currentPosition);
                if (fragment != null) {
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.mId = fragment.getChannelId();
                    tabInfo.mIsLoading = fragment.isRnPage();
                    return tabInfo;
                }
            }
        }
        return null;
    }
}
