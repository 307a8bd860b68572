/*
 * Reacts to choices in the page feedback menu built by ShowReportMenuRunnable, reaching the
 * activity through that runnable.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.data.FeedPendingItemQueue;
import com.baidu.searchbox.feed.model.ItemTabKey;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;

class ReportMenuCallback implements FeedbackMenu.FeedbackActionListener {

    final ShowReportMenuRunnable parent;

    ReportMenuCallback(ShowReportMenuRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onUnlike() {
        // The item and tab ids come from mPageBackData, which must be non-null here.
        FeedPendingItemQueue.getInstance().addItem(new ItemTabKey(this.parent.activity.mPageBackData.itemId, this.parent.activity.mPageBackData.tabId));
        FeedToast.showToast(R.string.page_not_recommended, 0);
    }

    @Override
    public void onReport() {
        // Uses the "page" source, while the overflow menu's report item passes "menu".
        this.parent.activity.processReport("page");
    }
}
