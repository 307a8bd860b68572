/*
 * A tap on the view this listener is set on ends the NovelExploreActivity passed to its
 * constructor.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ExploreCloseClickListener implements View.OnClickListener {
    final NovelExploreActivity activity;

    ExploreCloseClickListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the explore screen.
        this.activity.finish();
    }
}
