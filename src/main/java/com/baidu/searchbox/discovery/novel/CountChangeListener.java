/*
 * When the counting text view reports a change, posts SearchResultRunnable to the activity's
 * handler, which then refreshes the search result controls.
 */
package com.baidu.searchbox.discovery.novel;

import com.baidu.searchbox.ui.CountingTextView;

class CountChangeListener implements CountingTextView.CountListener {
    final NovelExploreActivity activity;

    CountChangeListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged() {
        this.activity.mHandler.post(new SearchResultRunnable(this));
    }
}
