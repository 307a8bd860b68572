package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.util.Utility;

final class LightAppCheckListener implements ZhiDaConfig.ConfigCallback {
    final ZhiDaConfig xConfig;
    final BdWindow window;
    final String url;
    final String appId;

    LightAppCheckListener(ZhiDaConfig zhiDaConfig, BdWindow bdWindow, String url, String appId) {
        this.xConfig = zhiDaConfig;
        this.window = bdWindow;
        this.url = url;
        this.appId = appId;
    }

    @Override
    public void onConfigLoaded(boolean success, ZhiDaConfig config) {
        // On success the light app is dispatched with xConfig, not the config argument. On
        // failure the URL is loaded with appId, posted to the UI thread.
        if (success) {
            XSearchUtils.dispatchLightApp(this.xConfig, false, null, this.window, this.url);
        } else {
            Utility.runOnUiThread(new SetAppIdAndLoadUrlTask(this));
        }
    }
}
