package com.baidu.searchbox.lib;

import com.baidu.browser.framework.BdWindow;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.util.Utility;

final class LightAppCheckListener implements ZhiDaConfig.ConfigCallback {
    final ZhiDaConfig val$mXConfig;
    final BdWindow val$mWindow;
    final String val$url;
    final String val$appId;

    LightAppCheckListener(ZhiDaConfig zhiDaConfig, BdWindow bdWindow, String str, String str2) {
        this.val$mXConfig = zhiDaConfig;
        this.val$mWindow = bdWindow;
        this.val$url = str;
        this.val$appId = str2;
    }

    @Override
    public void onConfigLoaded(boolean success, ZhiDaConfig config) {
        // On success the light app is dispatched with val$mXConfig, not the config argument. On
        // failure the URL is loaded with val$appId, posted to the UI thread.
        if (success) {
            XSearchUtils.dispatchLightApp(this.val$mXConfig, false, null, this.val$mWindow, this.val$url);
        } else {
            Utility.runOnUiThread(new SetAppIdAndLoadUrlTask(this));
        }
    }
}
