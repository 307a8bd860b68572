/*
 * Callback contract for reporting photo state changes, raw touch events and a close request.
 */
package com.baidu.searchbox.discovery.picture;

import android.view.MotionEvent;

public interface PhotoTouchCallback {

    void onStateChanged(int state);

    void onTouch(MotionEvent event);

    void onClose();
}
