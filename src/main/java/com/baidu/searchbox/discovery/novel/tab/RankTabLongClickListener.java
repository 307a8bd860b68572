/*
 * Consumes every long click on a rank-tab view by returning true, so nothing else handles it.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

class RankTabLongClickListener implements View.OnLongClickListener {
    final NovelRankTab this$;

    RankTabLongClickListener(NovelRankTab novelRankTab) {
        this.this$ = novelRankTab;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
