/*
 * Consumes every touch on a sort-tab view by returning true, so the view's own touch and click
 * handling never runs.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.MotionEvent;
import android.view.View;

class SortTabTouchListener implements View.OnTouchListener {
    final NovelSortTab this$;

    SortTabTouchListener(NovelSortTab novelSortTab) {
        this.this$ = novelSortTab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
