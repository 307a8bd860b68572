/*
 * Runnable that SearchBoxApp.onCreate submits to TaskScheduler; its only work is
 * DeferredInitializer.init.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.util.DeferredInitializer;

class BackgroundInitTask implements Runnable {
    final SearchBoxApp app;

    BackgroundInitTask(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        DeferredInitializer.init();
    }
}
