/*
 * Reports a statistics event the first time a drag happens in the scroll view.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.ubc.UbcStatistics;

class ScrollTouchListener implements View.OnTouchListener {
    final RecommendScrollView scrollView;

    ScrollTouchListener(RecommendScrollView view) {
        scrollView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The initialized flag is cleared after the first move, so later moves send no event until
        // the flag is set again.
        if (MotionEvent.ACTION_MOVE == event.getAction() && scrollView.initialized) {
            UbcStatistics.onEvent("103");
            scrollView.initialized = false;
        }
        // Returning false leaves the event unconsumed, so scrolling still works.
        return false;
    }
}
