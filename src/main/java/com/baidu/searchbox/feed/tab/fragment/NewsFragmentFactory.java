/*
 * Channel fragment whose page view is always a FallbackPageView, created on first use and returned
 * again on later calls. Its ChannelPageListener routes page callbacks to the FeedItemHandler. The
 * feed-level calls onResumeFeed, onLoadRequested, onDataUpdated and onEnterFeed go straight to the
 * page view. Because isRnPage is false, onBackPressed always returns false. useFallback is never
 * set here, so hint and spacing changes also reach the fallbackView obtained in
 * ensureFallbackView.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.os.Bundle;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.pageview.FallbackPageView;
import com.baidu.searchbox.feed.tab.pageview.FeedPageView;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;
import com.baidu.searchbox.feed.tab.callback.FeedItemHandler;

public class NewsFragmentFactory extends ChannelFragment {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    /**
     * Built at field initialization, so it already exists when createFeedFlowView first runs.
     */
    private FeedPageView.PageListener pageListener = new ChannelPageListener(this);
    private FallbackPageView fallbackPageView;

    @Override
    protected FeedFlowView createFeedFlowView(Bundle args) {
        if (fallbackPageView == null) {
            fallbackPageView = new FallbackPageView();
            // The ids are passed as null and the return value is ignored, so useFallback is not
            // touched.
            fallbackPageView.handleFeedbackClick(getActivity(), null, null, args);
            fallbackPageView.setListener(pageListener);
        }
        if (DEBUG) {
            Log.i("MT-MainFeedFragment", "MainFeedFragment->ViewImpl:" + fallbackPageView);
        }
        return fallbackPageView;
    }

    public static NewsFragmentFactory newInstance(TabInfo tabInfo, Bundle bundle) {
        NewsFragmentFactory rnNewsFragment = new NewsFragmentFactory();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("channelId", tabInfo.mId);
        bundle.putString("CHANNEL_TITLE", tabInfo.mTitle);
        bundle.putString("BUND_ID", tabInfo.mUrl);
        bundle.putString("COMP_NAME", tabInfo.mIconUrl);
        bundle.putString("BUNDLE_VERSION", tabInfo.mSubtitle);
        rnNewsFragment.setArguments(bundle);
        rnNewsFragment.setChannelId(tabInfo.mId);
        rnNewsFragment.setChannelTitle(tabInfo.mTitle);
        if (DEBUG) {
            Log.i("MT-MainFeedFragment", "newInstance:" + bundle.toString());
        }
        return rnNewsFragment;
    }

    @Override
    protected void ensureFallbackView() {
        // Obtained only once and only when a feed context exists; the new view gets
        // showFeedbackDialog right after it is created.
        if (FeedRuntime.getFeedContext() != null && fallbackView == null) {
            fallbackView = FeedRuntime.getFeedContext().startFeedActivity(getActivity(), null, null, null);
            if (fallbackView != null) {
                fallbackView.showFeedbackDialog(getActivity(), "box.rnplugin.feedtab", "FeedTab");
            }
        }
        super.ensureFallbackView();
    }

    @Override
    public void setItemHandler(FeedItemHandler itemHandler) {
        // Re-attaches the listener, which reads the new handler on each callback.
        super.setItemHandler(itemHandler);
        if (fallbackPageView != null) {
            fallbackPageView.setListener(pageListener);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public boolean isRnPage() {
        return false;
    }

    @Override
    public void onResumeFeed() {
        if (pageView != null) {
            pageView.onResumeFeed();
        }
    }

    @Override
    public void onLoadRequested(int position, String what) {
        if (pageView != null) {
            pageView.onLoadRequested(position, what);
        }
    }

    @Override
    public void onDataUpdated(String channelId, String feed) {
        if (pageView != null) {
            pageView.onDataUpdated(channelId, feed);
        }
    }

    @Override
    public void onEnterFeed() {
        if (pageView != null) {
            pageView.onEnterFeed();
        }
    }

}
