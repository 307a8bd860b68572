/*
 * Wraps BasePopupView.performDismiss for one popup, so the dismissal can run later as a Runnable.
 */
package com.baidu.searchbox.feed.widget.popup;

class PopupDismissRunnable implements Runnable {

    final BasePopupView     popup;

    PopupDismissRunnable(BasePopupView popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        BasePopupView.performDismiss(popup);
    }
}
