/*
 * Wraps the container's close-window listener in a Runnable. The listener is read when run is
 * called, not at construction, so it must be set by then.
 */
package com.baidu.browser.lightapp.open;

/**
 * Runnable of close the current lightapp window.
 */
class CloseWindowRunnable implements Runnable {
    final WebappAblityContainer webappContainer;

    CloseWindowRunnable(WebappAblityContainer webappContainer) {
        this.webappContainer = webappContainer;
    }

    @Override
    public void run() {
        webappContainer.mCloseWindowListener.doCloseWindow();
    }
}
