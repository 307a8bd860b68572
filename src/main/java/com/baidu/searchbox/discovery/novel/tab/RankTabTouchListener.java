/*
 * Consumes every touch on a rank-tab view by returning true, so the view's own touch and click
 * handling never runs.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.MotionEvent;
import android.view.View;

class RankTabTouchListener implements View.OnTouchListener {
    final NovelRankTab this$;

    RankTabTouchListener(NovelRankTab novelRankTab) {
        this.this$ = novelRankTab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
