/*
 * Passes the gesture detector's down and single-tap-up callbacks to the owning AdapterLinearLayout
 * and returns its results, so the owner decides whether the detector keeps following the gesture.
 */
package com.baidu.searchbox.ui.viewpager;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureForwarder extends GestureDetector.SimpleOnGestureListener {
    final AdapterLinearLayout owner;

    GestureForwarder(AdapterLinearLayout owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return owner.onDown(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return owner.onSingleTapUp(e);
    }
}
