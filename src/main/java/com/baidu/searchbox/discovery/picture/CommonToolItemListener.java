package com.baidu.searchbox.discovery.picture;

import android.view.View;

import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.bottombar.CommonToolItemClickListener;

/**
 * The bottom bar's share item (9) shares the current picture; other items keep the bar's own
 * handling.
 */
class CommonToolItemListener implements CommonToolItemClickListener {
    final PictureBrowseActivity activity;

    CommonToolItemListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, CommonToolItem item) {
        if (item.getItemId() == 9) {
            activity.onShareClick();
            return true;
        }
        return false;
    }
}
