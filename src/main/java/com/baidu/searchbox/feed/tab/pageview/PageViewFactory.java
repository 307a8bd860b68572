/*
 * Chooses the feed page view to build for a channel id.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.report.ErrorInfo;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.widget.feedflow.FeedFlowView;

public class PageViewFactory {

    private static final SparseArray<String> channelNames = new SparseArray<>(0);
    /**
     * Copied from the global debug flag when the class loads.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    /**
     * Uses the id argument, falling back to the bundle's "channelId" entry when the id is empty.
     * If there is still no id, debug builds throw. Other builds report an error of type 12 to the
     * "feedflow" reliability chain and return a FallbackPageView. Id "2" yields a
     * PullRefreshPageView and every other id a NoOpFeedTab.
     */
    public static FeedFlowView createPageView(String id, Bundle bundle) {
        if (TextUtils.isEmpty(id)) {
            if (bundle != null) {
                id = bundle.getString("channelId");
            }
            if (TextUtils.isEmpty(id)) {
                if (DEBUG) {
                    throw new RuntimeException("PageViewImplFactory can not make page_view without channelId");
                }
                ErrorInfo error = new ErrorInfo();
                error.type = 12;
                error.description = "NullChanId in PageViewImplFactory";
                ReliabilityStats.createChain("feedflow").addException(error).submitLastException("333").end();
                return new FallbackPageView();
            }
        }
        if (TextUtils.equals(id, "2")) {
            return new PullRefreshPageView();
        }
        return new NoOpFeedTab();
    }
}
