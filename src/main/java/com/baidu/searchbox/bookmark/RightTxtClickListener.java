/*
 * Sends a tap on the title bar's right text zone to the history fragment's confirm-delete-all
 * step, and does nothing when that fragment hasn't been created yet.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

class RightTxtClickListener implements View.OnClickListener {
    final BookmarkPagerAdapter pagerAdapter;

    RightTxtClickListener(BookmarkPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onClick(View v) {
        if (pagerAdapter.activity.historyFragment != null) {
            pagerAdapter.activity.historyFragment.confirmDeleteAll();
        }
    }
}
