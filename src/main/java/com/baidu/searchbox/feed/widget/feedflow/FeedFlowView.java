/*
 * Declares what a feed list view provides on top of the channel, scroll-state and index-scroll
 * callbacks: hooks for entering, leaving and resuming the feed and for receiving page data, view
 * creation from an activity and a bundle, feedback dialog and click handling, and setters for
 * transparency, offsets, spacing and header text.
 */
package com.baidu.searchbox.feed.widget.feedflow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.searchbox.feed.tab.callback.ChannelListener;
import com.baidu.searchbox.feed.tab.callback.ScrollStateListener;
import com.baidu.searchbox.ui.common.IndexScrollListener;

public interface FeedFlowView extends ChannelListener, ScrollStateListener, IndexScrollListener {

    void onEnterFeed();

    void onExitFeed();

    void onPageData(Object pageData);

    void onResumeFeed();

    View createView(Activity activity, Bundle bundle);

    void showFeedbackDialog(Activity activity, String feedBackId, String feedbackExtString);

    boolean handleFeedbackClick(Activity activity, String feedback, String thirdId, Bundle data);

    void setTransparentMode(boolean transparent);

    void setTopOffset(int offset);

    void setBottomOffset(int offset);

    void setSpacing(int offset);


    void setTitle(String title);

    void setSubtitle(String subtitle);

    void setHintText(String hintText);

    /**
     * 处理返回事件
     */
    boolean onBackPressed();
}
