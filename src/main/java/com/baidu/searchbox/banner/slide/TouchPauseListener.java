package com.baidu.searchbox.banner.slide;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stops auto-play when a finger goes down and restarts it on lift or cancel. Returning false
 * leaves the touch unconsumed, so the pager still receives swipes and clicks.
 */
class TouchPauseListener implements View.OnTouchListener {

    final HomeSlideBannerView view;

    TouchPauseListener(HomeSlideBannerView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motion) {
        switch (motion.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.view.stopAutoPlay();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            this.view.startAutoPlay();
            break;
        default:
            break;
        }
        return false;
    }

}
