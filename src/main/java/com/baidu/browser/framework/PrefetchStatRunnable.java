/*
 * Logs speed event 20 through the window's statistic object, with no check on the frame or explore
 * view.
 */
package com.baidu.browser.framework;

import com.baidu.browser.framework.BdWindow.PrefetchInterface;

class PrefetchStatRunnable implements Runnable {

    final PrefetchInterface jsInterface;

    PrefetchStatRunnable(PrefetchInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        jsInterface.window.mStatistic.logSpeedEvent(20);
    }
}
