/*
 * Click listener bound to one NovelRankTab; a tap calls that tab's reload after Utility checks
 * connectivity through the tab's mContext.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class RankTabOnlineReloadClickListener implements View.OnClickListener {
    final NovelRankTab tab;

    RankTabOnlineReloadClickListener(NovelRankTab novelRankTab) {
        this.tab = novelRankTab;
    }

    /**
     * Reloads only while connected. Offline taps are ignored without feedback.
     */
    @Override
    public void onClick(View v) {
        // mContext is read from the tab on each tap, not cached here.
        if(Utility.isNetworkConnected(tab.mContext)) {
            tab.reload();
        }
    }
}
