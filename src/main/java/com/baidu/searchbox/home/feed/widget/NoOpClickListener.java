/*
 * Click listener whose onClick body is empty; the feed view it holds is never read.
 */
package com.baidu.searchbox.home.feed.widget;

import android.view.View;

//consumes clicks without doing anything
class NoOpClickListener implements View.OnClickListener {

    final HomeFeedView feedView;

    NoOpClickListener(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
    }
}
