/*
 * Consumes every touch on a chosen-tab view by returning true, so the view's own touch and click
 * handling never runs.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.MotionEvent;
import android.view.View;

class ChosenTabTouchListener implements View.OnTouchListener {
    final NovelChoosenTab this$;

    ChosenTabTouchListener(NovelChoosenTab novelChoosenTab) {
        this.this$ = novelChoosenTab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
