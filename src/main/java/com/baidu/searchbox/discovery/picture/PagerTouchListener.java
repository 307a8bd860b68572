package com.baidu.searchbox.discovery.picture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets touches on the pager pause and resume auto play like touches on the drag view; the pager
 * still handles every touch itself.
 */
class PagerTouchListener implements View.OnTouchListener {
    final PictureBrowseActivity activity;

    PagerTouchListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onTouch(event);
        return false;
    }
}
