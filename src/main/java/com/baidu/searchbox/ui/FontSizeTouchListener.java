/*
 * Dismisses the font size popup without animation on a finger-down anywhere on its content. It
 * consumes that event only when the popup was showing, and it never consumes other actions.
 */
package com.baidu.searchbox.ui;

import android.view.MotionEvent;
import android.view.View;

class FontSizeTouchListener implements View.OnTouchListener {

    FontSizeTouchListener(FontSizePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean isHandled = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != popup.popupWindow && popup.popupWindow.isShowing()) {
                popup.dismissPopWindow(false);
                isHandled = true;
            }
        }
        return isHandled;
    }

    final FontSizePopupWindow popup;
}
