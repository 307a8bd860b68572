/*
 * Click listener that calls the page's refreshIfVisible on every click.
 */
package com.baidu.searchbox.feed.tab.pageview;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
    final FeedPageView tab;

    RetryClickListener(FeedPageView tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        tab.refreshIfVisible();
    }
}
