/*
 * Keeps the title bar in step with the selected pager tab and reports each tab switch to
 * statistics. Position 0 is the favorites tab and 1 the history tab; switching to history reloads
 * its favorite marks when favorChanged was set by an add or delete on the favorites tab.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.ui.viewpager.BdPagerTabHost;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

class PageChangeListener implements BdPagerTabHost.OnPageChangeListener {
    final BookmarkHistoryActivity activity;

    PageChangeListener(BookmarkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {//点击收藏的TAB
            activity.mTitleBar.setRightTxtZone1Visibility(View.GONE);
            activity.mTitleBar.setRightImgZone1Visibility(View.VISIBLE);
            // The fragment at position 0 is assumed to be a BookmarkFragment; it can be null
            // before the pager has created it.
            BookmarkFragment bookMarkFragment = (BookmarkFragment) activity.getFragmentAt(position);
            if (bookMarkFragment != null)
                bookMarkFragment.refreshData();
        } else if (1 == position) {//点击历史的TAB
            activity.mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
            activity.mTitleBar.setRightImgZone1Visibility(View.GONE);
            HistoryFragment historyFragment = (HistoryFragment) activity
                    .getFragmentAt(position);
            if (historyFragment != null) {
                // The clear-all text zone is clickable only when the history list has items or
                // once the fragment exists; a missing fragment disables it.
                if (historyFragment.isAdapterEmpty()) {
                    activity.disableRightTxtZone();
                } else {
                    activity.mTitleBar.setRightTxtZone1Clickable(true);
                }
            } else {
                activity.disableRightTxtZone();
            }
            if (activity.favorChanged) {
                // The reload runs once per change, and the flag is cleared so later switches skip
                // it until the next add or delete.
                activity.historyFragment.loadFavorStates(null);
                activity.favorChanged = false;
            }
        }
        HashMap<String, String> kv = new HashMap<>();
        kv.put("source", "anony".equals(AccountUidProvider.getUid(AppContextHolder.getAppContext())) ? "0" : "1");
        kv.put("from", "tabClk");
        // Any position other than 0 is reported as "history".
        kv.put("page", position == 0 ? "favorite" : "history");
        kv.put("type", "click");
        UbcStatistics.onEvent("427", kv);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1: the user is dragging the pager
        if (state == 1) {
            // The image zone is disabled while dragging and enabled for any other scroll state.
            activity.mTitleBar.setRightImgZone1Enable(false);
        } else {
            activity.mTitleBar.setRightImgZone1Enable(true);
        }
    }
}
