package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;

final class StartLightBrowserTask implements Runnable {
    final boolean val$keepWindowOpen;
    final BdWindow val$mWindow;
    final ZhiDaConfig val$mXConfig;
    final String val$url;

    StartLightBrowserTask(String str, ZhiDaConfig zhiDaConfig, boolean z, BdWindow bdWindow) {
        this.val$url = str;
        this.val$mXConfig = zhiDaConfig;
        this.val$keepWindowOpen = z;
        this.val$mWindow = bdWindow;
    }

    @Override
    public void run() {
        // Started with the application context, not one tied to val$mWindow. val$mXConfig must be
        // non-null. The window closes only after the start request, unless val$keepWindowOpen.
        LightBrowserActivity.startLightBrowserActivity(SearchBoxApp.getAppContext(), this.val$url, this.val$mXConfig.getAppId());
        if (!this.val$keepWindowOpen) {
            this.val$mWindow.getFrameView().closeWindow(this.val$mWindow, true);
        }
    }
}
