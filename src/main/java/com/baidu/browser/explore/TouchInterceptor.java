/*
 * On a down or outside touch, the pending timed dismiss is cancelled and the ad-block guide is
 * closed if it is open; every event is reported as consumed.
 */
package com.baidu.browser.explore;

import android.view.MotionEvent;
import android.view.View;

/**
 * Any touch on the ad-block guide closes it; the touch itself is consumed.
 */
class TouchInterceptor implements View.OnTouchListener {

    final BdExploreView view;

    TouchInterceptor(BdExploreView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            if (view.mHandler != null) {
                // Removed first so that the DismissTask doesn't fire later for a guide that the
                // touch has already closed.
                view.mHandler.removeCallbacks(view.mDismissTask);
            }
            if (view.mAdBlockPopupWindow != null && view.mAdBlockPopupWindow.isShowing()) {
                view.mAdBlockPopupWindow.dismiss();
            }
        }
        // True for every action, so this listener consumes the touch whether or not it closed the
        // guide.
        return true;
    }
}
