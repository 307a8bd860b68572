/*
 * Adds gesture handling to BaseRoomDialog: touches that no view consumed reach onTouchEvent, where
 * an attached GestureDetector gets the first try before the default Dialog handling.
 */
package com.baidu.searchbox.liveshow.view;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Room dialog that offers touch events to an optional gesture detector first.
 */
public class RoomDialog extends BaseRoomDialog {
    private GestureDetector mGestureDetector;
    /**
     * Set only here, so while a detector is attached it gets every unhandled touch.
     */
    private boolean gestureEnabled = true;

    public RoomDialog(Context context, int themeResId, BaseRoomDialog.RoomCallback callback) {
        super(context, themeResId, callback);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        mGestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (SearchBoxApp.DEBUG) {
            Log.d("RoomDialog", "onTouchEvent(MotionEvent)");
        }
        // Short-circuit order: a detector that consumes the event stops Dialog.onTouchEvent from
        // running, and that is where a touch outside can cancel the dialog.
        return (gestureEnabled && mGestureDetector != null && mGestureDetector.onTouchEvent(event))
                || super.onTouchEvent(event);
    }

}
