/*
 * Keeps the popup's showing flag in sync by clearing it whenever the window is dismissed.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final BasePopupView     popup;

    PopupDismissListener(BasePopupView popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.setShowing(false);
    }
}
