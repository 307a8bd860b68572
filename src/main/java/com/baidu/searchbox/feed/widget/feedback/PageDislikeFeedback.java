/*
 * Feedback popup for page-level dislike data rather than a single feed item. It shows a
 * DislikePopupView configured by the compact and full-screen flags, with the tags taken from the
 * page data's dislike info. On confirm, while the network is connected, it splits those tags by
 * their selected flag. It then reports them with the page data and a fixed position of -1.
 */
package com.baidu.searchbox.feed.widget.feedback;

import android.content.Context;

import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.data.FeedReportUtils;
import com.baidu.searchbox.feed.model.FeedRemoveRequest;
import com.baidu.searchbox.feed.model.TagItem;
import com.baidu.searchbox.feed.widget.popup.DislikePopupView;

import java.util.ArrayList;
import java.util.List;

public class PageDislikeFeedback extends FeedbackPopup {

    private final static boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;

    public PageDislikeFeedback(Context context, FeedRemoveRequest pageBackData, boolean compactMode, boolean fullScreen, FeedbackMenu.FeedbackActionListener feedbackCallback) {
        super(context, pageBackData, compactMode, fullScreen, feedbackCallback);
    }

    /**
     * Runs inside the superclass constructor, where compactMode and fullScreen are already
     * assigned. Without a context, debug builds throw and other builds return null, which leaves
     * the popup unable to show.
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
        return new DislikePopupView(context, compactMode, fullScreen);
    }

    @Override
    protected void onDislikeConfirmed() {
        super.onDislikeConfirmed();
        if (NetworkUtils.isNetworkConnected(contextRef.get())) {
            ArrayList<TagItem> selectedTags = new ArrayList<TagItem>();
            ArrayList<TagItem> unselectedTags = new ArrayList<TagItem>();
            splitDislikeTags(selectedTags, unselectedTags);
            int position = -1;
            FeedReportUtils.reportAlActionTags(mPageBackData, position, selectedTags, unselectedTags);
        }
    }

    /**
     * Splits the list captured at construction by each tag's selected flag. Null entries are
     * skipped, and a null list leaves both outputs empty.
     */
    private void splitDislikeTags(List<TagItem> selectedTags, List<TagItem> unselectedTags) {
        if (dislikeTags != null) {
            for (TagItem item : dislikeTags) {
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
