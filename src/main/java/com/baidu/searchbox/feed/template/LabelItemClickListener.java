/*
 * Handles a click on one channel label of a TabVideoLabelView. The label at the stored index is
 * read from the view's current labels, and if its command is non-empty the click reports the label
 * name and then runs the command.
 */
package com.baidu.searchbox.feed.template;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.VideoFeedItem;

class LabelItemClickListener implements View.OnClickListener {
    final int index;
    final TabVideoLabelView labelView;

    LabelItemClickListener(TabVideoLabelView labelView, int index) {
        this.labelView = labelView;
        this.index = index;
    }

    public void onClick(View view) {
        // The index is checked against the list at click time, so a null or empty list or an index
        // past the end makes the click do nothing.
        if (labelView.labels != null && labelView.labels.size() > 0 && this.index < labelView.labels.size()) {
            String value = ((VideoFeedItem.ChannelInfo) labelView.labels.get(this.index)).command;
            if (!TextUtils.isEmpty(value)) {
                labelView.reportLabelClick(((VideoFeedItem.ChannelInfo) labelView.labels.get(this.index)).name);
                FeedRuntime.getFeedContext().invokeCommand(labelView.getContext(), value);
            }
        }
    }
}
