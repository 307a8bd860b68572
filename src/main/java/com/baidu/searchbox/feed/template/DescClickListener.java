/*
 * Colored clickable span for a FeedDescView; a click runs the view's descData.userTextCmd as a
 * command and then reports the click with argument 0.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

import com.baidu.searchbox.feed.FeedRuntime;

class DescClickListener extends FeedDescView.ColoredClickableSpan {
    final FeedDescView descView;

    DescClickListener(FeedDescView descView, int color) {
        super(color);
        this.descView = descView;
    }

    public void onClick(View view) {
        FeedRuntime.getFeedContext().invokeCommand(this.descView.getContext(), this.descView.descData.userTextCmd);
        this.descView.reportClick(0);
    }
}
