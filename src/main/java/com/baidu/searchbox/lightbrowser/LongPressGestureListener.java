/*
 * Gesture listener for the light browser web view. A long press becomes either a callback to the
 * view's listener or a switch to text selection mode, and a single tap cancels an open selection.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.android.common.util.APIUtils;
import com.baidu.webkit.sdk.BWebView;

class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LightBrowserWebView lightBrowserWebView;

    LongPressGestureListener(LightBrowserWebView lightBrowserWebView) {
        this.lightBrowserWebView = lightBrowserWebView;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // All work is skipped once the web view has been destroyed.
        if (!lightBrowserWebView.isDestroyedEx()) {
            BWebView.BHitTestResult hitTestResult;
            try {
                hitTestResult = lightBrowserWebView.getHitTestResult();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                hitTestResult = null;
            }
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // Hit types 5, 6 and 8 go to the listener, but only while a listener is set and no
                // pop menu is showing.
                if (lightBrowserWebView.mListener != null && !lightBrowserWebView.checkPopMenuStatus()
                        && (type == 6 || type == 5 || type == 8)) {
                    lightBrowserWebView.mListener.onLongPress(hitTestResult);
                } else if (!lightBrowserWebView.checkPopMenuStatus() && !APIUtils.hasICS() && type == 0) {
                    lightBrowserWebView.setSelectionMode();
                }
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (lightBrowserWebView.checkPopMenuStatus()) {
            lightBrowserWebView.doSelectionCancel();
        }
        // Returning false leaves the tap unconsumed.
        return false;
    }
}
