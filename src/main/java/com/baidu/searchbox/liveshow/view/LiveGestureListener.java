/*
 * Gesture callbacks for the live room's chat area. A single tap is forwarded to the
 * ChatContainerView as a touch and also closes the soft keyboard. Fling handling depends on the
 * debug flag.
 */
package com.baidu.searchbox.liveshow.view;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;

class LiveGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LiveActivity activity;
    final ChatContainerView touchHandler;
    final View touchView;

    LiveGestureListener(LiveActivity liveActivity, ChatContainerView chatContainerView, View view) {
        this.activity = liveActivity;
        this.touchHandler = chatContainerView;
        this.touchView = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (SearchBoxApp.DEBUG) {
            Log.d("LiveActivity", "onFling = " + velocityX + ", " + velocityY);
        }
        // In debug builds, a mainly downward fling (vertical speed at least the horizontal speed,
        // with positive y) moves to the next stream. Non-debug builds return false while the error
        // tips are VISIBLE (0) or the finish view is shown.
        if (SearchBoxApp.DEBUG) {
            if (Math.abs(velocityX) <= Math.abs(velocityY) && velocityY > 0.0f) {
                this.activity.presenter.switchToNextStream();
            }
        } else if (this.activity.errorTipsView != null && this.activity.errorTipsView.getVisibility() == 0 || this.activity.presenter.isFinishViewShown()) {
            // Let the fling through while the error tips or the finish view are shown
            return false;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        this.touchHandler.onTouch(this.touchView, e);
        this.touchHandler.hideSoftInput(null);
        // Returning false leaves the tap unconsumed after it has been forwarded.
        return false;
    }
}
