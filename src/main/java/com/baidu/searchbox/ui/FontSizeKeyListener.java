/*
 * Lets the back key close the font size popup without animation; the key counts as handled only
 * when the popup was showing, so other back presses pass on.
 */
package com.baidu.searchbox.ui;

import android.view.KeyEvent;
import android.view.View;

class FontSizeKeyListener implements View.OnKeyListener {

    FontSizeKeyListener(FontSizePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean isHandled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && popup.isShowing()) {
            popup.dismissPopWindow(false);
            isHandled = true;
        }
        return isHandled;
    }

    final FontSizePopupWindow popup;
}
