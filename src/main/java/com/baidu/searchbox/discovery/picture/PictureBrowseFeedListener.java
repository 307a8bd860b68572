/*
 * Acts on the two feedback-menu choices for the page shown in PictureBrowseActivity. onUnlike
 * queues the page's item and tab ids, taken from mPageBackData, in the shared pending-item queue
 * and shows a short not-recommended toast. onReport passes the "page" kind to the activity's
 * report handling.
 */
package com.baidu.searchbox.discovery.picture;

import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.data.FeedPendingItemQueue;
import com.baidu.searchbox.feed.model.ItemTabKey;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;

class PictureBrowseFeedListener implements FeedbackMenu.FeedbackActionListener {

    final PictureBrowseActivity activity;

    PictureBrowseFeedListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onUnlike() {
        FeedPendingItemQueue.getInstance().addItem(new ItemTabKey(activity.mPageBackData.itemId, activity.mPageBackData.tabId));
        FeedToast.show(R.string.page_not_recommended, Toast.LENGTH_SHORT);
    }

    @Override
    public void onReport() {
        activity.processReport("page");
    }
}
