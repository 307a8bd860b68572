/*
 * Checks its inputs and then chooses the popup type for a feed item. An item whose "dislike"
 * action has tags gets a DeleteWordsFeedback; every other item gets a SimpleDislikeFeedback.
 */
package com.baidu.searchbox.feed.widget.feedback;

import android.content.Context;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.TagItem;

import java.util.List;

public class FeedbackMenuFactory {

    public static FeedbackPopup create(Context context, FeedItem feedInfo, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        // When both arguments are null the message names Context, because it is checked first.
        if (context == null || feedInfo == null) {
            String target = context == null ? "Context" : "NewsFeedbackInfo";
            throw new IllegalArgumentException(new StringBuilder().append(target).append(" Can not be NULL").toString());
        }
        return createInternal(context, feedInfo, feedbackCallback);
    }

    private static FeedbackPopup createInternal(Context context, FeedItem feedInfo, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        if (hasNoTags(feedInfo)) {//无dislike
            return new SimpleDislikeFeedback(context, feedInfo, feedbackCallback);
        } else {//有dislike
            return new DeleteWordsFeedback(context, feedInfo, feedbackCallback);
        }
    }

    /**
     * True when there is no "dislike" action or its tag list is null or empty; for example, an
     * action with an empty list still yields a SimpleDislikeFeedback.
     */
    private static boolean hasNoTags(FeedItem feedInfo) {
        List<TagItem> tagItemList = FeedbackPopup.findTagList("dislike", feedInfo);
        return tagItemList == null || tagItemList.size() == 0;
    }
}
