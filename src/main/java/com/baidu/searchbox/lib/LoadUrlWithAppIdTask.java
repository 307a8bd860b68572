package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;

final class LoadUrlWithAppIdTask implements Runnable {
    final BdWindow val$mWindow;
    final ZhiDaConfig val$mXConfig;
    final String val$url;

    LoadUrlWithAppIdTask(BdWindow bdWindow, ZhiDaConfig zhiDaConfig, String str) {
        this.val$mWindow = bdWindow;
        this.val$mXConfig = zhiDaConfig;
        this.val$url = str;
    }

    @Override
    public void run() {
        // The app id is set before loadUrl. SetAppIdAndLoadUrlTask keeps the same order.
        this.val$mWindow.setAppIdAddJS(this.val$mXConfig.getAppId());
        this.val$mWindow.loadUrl(this.val$url);
    }
}
