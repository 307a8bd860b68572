/*
 * Removes a given view from the activity window's decor view on click. Unlike the guide listeners,
 * it selects no tab and sets no flag.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;
import android.view.ViewGroup;

class HomeRemoveViewClickListener implements View.OnClickListener {
    final NovelHomeActivity activity;
    final View targetView;

    HomeRemoveViewClickListener(NovelHomeActivity activity, View view) {
        this.activity = activity;
        this.targetView = view;
    }

    @Override
    public void onClick(View view) {
        ((ViewGroup) this.activity.getWindow().getDecorView()).removeView(this.targetView);
    }
}
