package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class SortTabClickListener2 implements View.OnClickListener {
    final NovelSortTab this$;

    SortTabClickListener2(NovelSortTab novelSortTab) {
        this.this$ = novelSortTab;
    }

    /**
     * Reloads only while connected. Offline taps are ignored without feedback.
     */
    @Override
    public void onClick(View v) {
        if (Utility.isNetworkConnected(this$.mContext)) {
            this$.reload();
        }
    }
}
