/*
 * Feedback popup for feed items that have no dislike tags, shown as a SimpleFeedbackPopupView.
 * When a dislike is confirmed while the network is connected, it sends the same "dislike" report
 * as the tagged variant. Both tag lists are empty and the position is always -1, whatever position
 * was selected.
 */
package com.baidu.searchbox.feed.widget.feedback;

import android.content.Context;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.TagItem;
import com.baidu.searchbox.feed.widget.popup.SimpleFeedbackPopupView;

import java.util.ArrayList;

public class SimpleDislikeFeedback extends FeedbackPopup {

    private static final String TAG = SimpleDislikeFeedback.class.getSimpleName();

    /**
     * The "& true" leaves the value equal to GLOBAL_DEBUG.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;

    public SimpleDislikeFeedback(Context context, FeedItem feedInfo, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        super(context, feedInfo, feedbackCallback);
    }

    /**
     * If the context has been collected, debug builds throw; otherwise null is returned, and
     * showAt and isShowing then do nothing.
     */
    @Override
    public FeedbackPopupView createPopupView() {
        Context context = contextRef.get();
        if (context == null) {
            if (DEBUG) {
                throw new RuntimeException("Context is recycled or not set instance");
            }
            return null;
        }
        return new SimpleFeedbackPopupView(context);
    }

    @Override
    protected void onDislikeConfirmed() {
        super.onDislikeConfirmed();
        if (NetworkUtils.isNetworkConnected(contextRef.get())) {
            ArrayList<TagItem> selectedTags = new ArrayList<TagItem>();
            ArrayList<TagItem> unselectedTags = new ArrayList<TagItem>();
            int position = -1;
            FeedReportUtils.reportFeedActionTags(feedInfo, "dislike", position, selectedTags, unselectedTags);
        }
    }
}
