/*
 * Forwards every touch on the view to HorizontalListView's mGestureDetector and reports the event
 * consumed exactly when the detector does.
 */
package com.baidu.searchbox.liveshow.view;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {

    final HorizontalListView listView;

    GestureTouchListener(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return listView.mGestureDetector.onTouchEvent(event);
    }
}
