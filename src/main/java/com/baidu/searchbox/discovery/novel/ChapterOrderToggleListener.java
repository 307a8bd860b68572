package com.baidu.searchbox.discovery.novel;

import android.view.View;

class ChapterOrderToggleListener implements View.OnClickListener {
    final DiscoveryNovelDetailActivity activity;

    ChapterOrderToggleListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chapterAdapter != null) {
            // The adapter gets the new order before the flag flips: the new order is ascending
            // exactly when the current one is reversed.
            activity.chapterAdapter.setAscending(activity.isReverseOrder);
            activity.chapterAdapter.notifyDataSetChanged();
            activity.isReverseOrder = !activity.isReverseOrder;
            activity.orderView.setText(activity.isReverseOrder ? activity.orderTipText : activity.orderText);
        }
    }
}
