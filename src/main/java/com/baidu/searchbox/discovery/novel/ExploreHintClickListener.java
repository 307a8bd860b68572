/*
 * Hides the explore screen's tag grid when the hint is clicked, but only while the grid's outer
 * container is visible (0 is View.VISIBLE).
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ExploreHintClickListener implements View.OnClickListener {
    final NovelExploreActivity activity;

    ExploreHintClickListener(NovelExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.tagGridOuter.getVisibility() == 0) {
            this.activity.hideTagGrid();
        }
    }
}
