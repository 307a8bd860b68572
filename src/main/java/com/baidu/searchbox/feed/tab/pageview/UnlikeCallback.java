/*
 * Feedback menu listener bound to one item and its position. Choosing unlike removes that item
 * from the page with true and shows the feed_not_recommended toast briefly; choosing report does
 * nothing.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.widget.Toast;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.util.FeedToast;
import com.baidu.searchbox.feed.widget.feedback.FeedbackMenu;

class UnlikeCallback implements FeedbackMenu.FeedbackActionListener {
    final FeedPageView tab;

    final FeedItem item;

    final int position;

    UnlikeCallback(FeedPageView tab, FeedItem item, int position) {
        this.tab = tab;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onUnlike() {
        tab.removeItem(item, position, true);
        FeedToast.show(
            FeedResources.StringRes.feed_not_recommended, Toast.LENGTH_SHORT);
    }

    @Override
    public void onReport() {
    }
}
