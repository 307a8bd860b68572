/*
 * Runnable that sets the app ID from a config on a window and then loads a URL in that window.
 */
package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;

final class LoadUrlWithAppIdTask implements Runnable {
    final BdWindow window;
    final ZhiDaConfig xConfig;
    final String url;

    LoadUrlWithAppIdTask(BdWindow bdWindow, ZhiDaConfig zhiDaConfig, String url) {
        this.window = bdWindow;
        this.xConfig = zhiDaConfig;
        this.url = url;
    }

    @Override
    public void run() {
        // xConfig must be non-null, and the app ID is set before the URL is loaded.
        this.window.setAppIdAddJS(this.xConfig.getAppId());
        this.window.loadUrl(this.url);
    }
}
