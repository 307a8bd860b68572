package com.baidu.searchbox.discovery.picture;

import android.view.MotionEvent;

/**
 * Dragging the network error page away closes the activity, fading the background with the drag.
 */
class DragCloseListener implements PhotoTouchCallback {
    final PictureBrowseActivity activity;

    DragCloseListener(PictureBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {
        activity.updateBackgroundAlpha(state);
    }

    @Override
    public void onTouch(MotionEvent event) {
    }

    @Override
    public void onClose() {
        activity.onClose();
    }
}
