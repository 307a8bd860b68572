/*
 * Click listener bound to one NovelSortTab: on each tap it asks Utility whether the tab's mContext
 * has a network, and only then calls reload.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class SortTabOnlineReloadClickListener implements View.OnClickListener {
    final NovelSortTab tab;

    SortTabOnlineReloadClickListener(NovelSortTab novelSortTab) {
        this.tab = novelSortTab;
    }

    /**
     * Reloads only while connected. Offline taps are ignored without feedback.
     */
    @Override
    public void onClick(View v) {
        if (Utility.isNetworkConnected(tab.mContext)) {
            tab.reload();
        }
    }
}
