/*
 * Retry click handler that hands straight off to the explore activity's startSearchResultActivity,
 * with no state checks of its own.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ExploreRetryClickListener implements View.OnClickListener {
    final NovelExploreActivity activity;

    ExploreRetryClickListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startSearchResultActivity();
    }
}
