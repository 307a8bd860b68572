package com.baidu.browser.framework;

/**
 * Runs after the browser menu has been shown: the night-mode tip that points at the menu button
 * has done its job and goes away.
 */
class FrameMenuShowRunnable implements Runnable {

    final BdFrameView frameView;

    FrameMenuShowRunnable(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void run() {
        frameView.dismissNightModePopupTips();
    }
}
