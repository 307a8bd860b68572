/*
 * Creates a channel fragment from a TabInfo and chooses its page view when that view is first
 * built. handleFeedbackClick on the feed context's view decides whether that view serves the
 * channel itself. If it does, it becomes the page view and isRnPage reports true. Otherwise it is
 * kept as fallbackView, and PageViewFactory builds the page view from the channel id.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.os.Bundle;
import android.util.Log;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.feed.tab.pageview.PageViewFactory;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;

public class ChannelFragmentFactory extends ChannelFragment {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;

    @Override
    protected FeedFlowView createFeedFlowView(Bundle args) {
        String bundId = args == null ? null : args.getString("BUND_ID");
        String compName = args == null ? null : args.getString("COMP_NAME");
        FeedFlowView tabView = null;
        if (FeedRuntime.getFeedContext() != null) {
            tabView = FeedRuntime.getFeedContext().startFeedActivity(getActivity(), bundId, compName, args);
        }
        if (tabView != null) {
            // This result alone sets useFallback, which isRnPage returns; with no feed context or
            // no view it stays false.
            useFallback = tabView.handleFeedbackClick(getActivity(), bundId, compName, args);
        }
        if (!useFallback) {
            fallbackView = tabView;
            String channel;
            // Without arguments, DEBUG throws. Otherwise channel "1" is used and a reliability
            // error of type 12 is submitted.
            if (args == null) {
                if (DEBUG) {
                    throw new RuntimeException("bundle is null when obtainIPagerViewImpl calling");
                }
                channel = "1";
                ErrorInfo error = new ErrorInfo();
                error.type = 12;
                error.description = "NullBundle when obtainPVImpl";
                ReliabilityStats.createChain("feedflow").addException(error).submitLastException("333").end();
            } else {
                channel = args.getString("channelId");
            }
            // The factory's view replaces tabView, and the result of its handleFeedbackClick call
            // is not used.
            tabView = PageViewFactory.createPageView(channel, args);
            if (tabView != null) {
                tabView.handleFeedbackClick(getActivity(), bundId, compName, args);
            } else if (DEBUG) {
                Log.e("MT-RNFeedFragment", "NAPageViewImplFactory obtainPageViewImpl is NULL");
            }
        }
        return tabView;
    }

    public static ChannelFragmentFactory newInstance(TabInfo tabInfo, Bundle bundle) {
        ChannelFragmentFactory rnNewsFragment = new ChannelFragmentFactory();
        // A caller's bundle is filled in place, so the caller and the fragment's arguments share
        // the same object.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The TabInfo fields map to argument keys: mUrl to BUND_ID, mIconUrl to COMP_NAME and
        // mSubtitle to BUNDLE_VERSION.
        bundle.putString("channelId", tabInfo.mId);
        bundle.putString("CHANNEL_TITLE", tabInfo.mTitle);
        bundle.putString("BUND_ID", tabInfo.mUrl);
        bundle.putString("COMP_NAME", tabInfo.mIconUrl);
        bundle.putString("BUNDLE_VERSION", tabInfo.mSubtitle);
        rnNewsFragment.setArguments(bundle);
        // Set directly so the id and title exist before any saved state is restored; restored
        // values then cannot replace them.
        rnNewsFragment.setChannelId(tabInfo.mId);
        rnNewsFragment.setChannelTitle(tabInfo.mTitle);
        if (DEBUG) {
            Log.i("MT-RNFeedFragment", "newInstance:" + bundle.toString());
        }
        return rnNewsFragment;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public boolean isRnPage() {
        return useFallback;
    }

    @Override
    public void onEnterFeed() {
        if (pageView != null) {
            pageView.onEnterFeed();
        }
    }

    @Override
    public void onResumeFeed() {

    }

    @Override
    public void onLoadRequested(int position, String what) {

    }

    @Override
    public void onDataUpdated(String channelId, String feed) {
        if (pageView != null) {
            pageView.onDataUpdated(channelId, feed);
        }
    }
}
