/*
 * Runnable that SearchBoxApp.onCreate submits to TaskScheduler; it loads the gnustl_shared native
 * library through SoLoader using sAppContext.
 */
package com.baidu.searchbox;

import com.baidu.android.common.so.SoLoader;

class SoLoadTask implements Runnable {

    final SearchBoxApp app;

    SoLoadTask(SearchBoxApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        SoLoader.load(SearchBoxApp.sAppContext, "gnustl_shared", false);
    }


}
