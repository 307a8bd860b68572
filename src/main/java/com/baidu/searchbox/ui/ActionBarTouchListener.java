/*
 * Feeds every touch on the attached view to a gesture detector and reports the event as consumed
 * whenever the detector says it handled it.
 */
package com.baidu.searchbox.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ActionBarTouchListener implements View.OnTouchListener {
    final GestureDetector gestureDetector;
    final BdActionBar actionBar;

    ActionBarTouchListener(BdActionBar actionBar, GestureDetector gestureDetector) {
        this.actionBar = actionBar;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
