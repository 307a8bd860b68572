package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class RankTabClickListener2 implements View.OnClickListener {
    final NovelRankTab this$;

    RankTabClickListener2(NovelRankTab novelRankTab) {
        this.this$ = novelRankTab;
    }

    /**
     * Reloads only while connected. Offline taps are ignored without feedback.
     */
    @Override
    public void onClick(View v) {
        if(Utility.isNetworkConnected(this$.mContext)) {
            this$.reload();
        }
    }
}
