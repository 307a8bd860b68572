/*
 * Opens a TabVideoLabelView's comment link: when its extraUrl is non-empty, a click runs it as a
 * command through the feed context and reports a "comment" action; otherwise the click does
 * nothing.
 */
package com.baidu.searchbox.feed.template;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;

class CommentClickListener implements View.OnClickListener {
    final TabVideoLabelView labelView;

    CommentClickListener(TabVideoLabelView labelView) {
        this.labelView = labelView;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(labelView.extraUrl)) {
            FeedRuntime.getFeedContext().invokeCommand(labelView.getContext(), labelView.extraUrl);
            labelView.reportActionClick("comment");
        }
    }
}
