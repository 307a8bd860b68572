/*
 * Feedback popup for a feed item that carries dislike tags: it shows a DeleteWordsPopupView
 * listing those tags and, once the user confirms, reports which tags were chosen.
 * FeedbackMenuFactory picks this class only when the item's "dislike" action has a non-empty tag
 * list. The report is sent only while the network is connected. It carries the position set by
 * FeedbackMenu.show, or -1 if none was set.
 */
package com.baidu.searchbox.feed.widget.feedback;

import android.content.Context;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.TagItem;
import com.baidu.searchbox.feed.widget.popup.DeleteWordsPopupView;

import java.util.ArrayList;
import java.util.List;

public class DeleteWordsFeedback extends FeedbackPopup {

    private static final String TAG = DeleteWordsFeedback.class.getSimpleName();

    public DeleteWordsFeedback(Context context, FeedItem feedInfo, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        super(context, feedInfo, feedbackCallback);
    }

    /**
     * Called from the FeedbackPopup constructor. If the context has been collected, debug builds
     * throw; otherwise null is returned, and showAt and isShowing then do nothing.
     */
    @Override
    public FeedbackPopupView createPopupView() {
        Context context = contextRef.get();
        if (context == null) {
            if (FeedRuntime.GLOBAL_DEBUG) {
                throw new RuntimeException("Context is recycled or not set instance");
            }
            return null;
        }
        return new DeleteWordsPopupView(context);
    }

    @Override
    protected void onDislikeConfirmed() {
        super.onDislikeConfirmed();
        if (NetworkUtils.isNetworkConnected(contextRef.get())) {
            ArrayList<TagItem> selectedTags = new ArrayList<TagItem>();
            ArrayList<TagItem> unselectedTags = new ArrayList<TagItem>();
            splitDislikeTags(selectedTags, unselectedTags);
            int position = selectedItem != null ? selectedItem.position : -1;
            FeedReportUtils.reportFeedActionTags(feedInfo, "dislike", position, selectedTags, unselectedTags);
        }
    }

    /**
     * Tags are read again from the item's "dislike" action and split by their selected flag as it
     * stands when the dislike is confirmed. Null entries are skipped, and a missing list leaves
     * both outputs empty.
     */
    private void splitDislikeTags(List<TagItem> selectedTags, List<TagItem> unselectedTags) {
        List<TagItem> tagItemList = findTagList("dislike", feedInfo);
        if (tagItemList != null) {
            for (TagItem item : tagItemList) {
                if (item != null) {
                    if (item.selected) {
                        selectedTags.add(item);
                    } else {
                        unselectedTags.add(item);
                    }
                }
            }
        }
    }
}
