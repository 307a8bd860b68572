package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;

final class StartLightBrowserTask implements Runnable {
    final boolean keepWindowOpen;
    final BdWindow window;
    final ZhiDaConfig xConfig;
    final String url;

    StartLightBrowserTask(String url, ZhiDaConfig zhiDaConfig, boolean keepWindowOpen, BdWindow bdWindow) {
        this.url = url;
        this.xConfig = zhiDaConfig;
        this.keepWindowOpen = keepWindowOpen;
        this.window = bdWindow;
    }

    @Override
    public void run() {
        // Started with the application context, not one tied to the window. xConfig must be
        // non-null. The window closes only after the start request, unless keepWindowOpen.
        LightBrowserActivity.startLightBrowserActivity(SearchBoxApp.getAppContext(), this.url, this.xConfig.getAppId());
        if (!this.keepWindowOpen) {
            this.window.getFrameView().closeWindow(this.window, true);
        }
    }
}
