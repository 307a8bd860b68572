/*
 * Handles an error page go-back for the window: the frame view's back navigation wins, and the
 * explore view is used only when there is no frame view.
 */
package com.baidu.browser.framework;

class ErrorGoBackRunnable implements Runnable {

    final ErrorPageListener listener;

    ErrorGoBackRunnable(ErrorPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.window.mFrameView != null ) {
            listener.window.mFrameView.goBack();
        } else if (listener.window.mExploreView != null) {
            listener.window.mExploreView.onErrorPageGoBack();
        }
    }
}
