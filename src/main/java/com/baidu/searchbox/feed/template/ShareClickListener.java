/*
 * On click, when the label view's extraTitle is non-empty, shares the video item's first image and
 * its title through the feed context together with extraTitle, then reports a "share" action.
 */
package com.baidu.searchbox.feed.template;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.VideoFeedItem;

class ShareClickListener implements View.OnClickListener {
    final TabVideoLabelView labelView;

    ShareClickListener(TabVideoLabelView labelView) {
        this.labelView = labelView;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(labelView.extraTitle)) {
            // Requires the item data to be a VideoFeedItem with at least one image; otherwise the
            // cast or get(0) throws.
            String image = ((VideoFeedItem) labelView.feedItem.itemData).images.get(0).image;
            String title = ((VideoFeedItem) labelView.feedItem.itemData).title;
            FeedRuntime.getFeedContext().share(labelView.getContext(), labelView.extraTitle, image, title);
            labelView.reportActionClick("share");
        }
    }
}
