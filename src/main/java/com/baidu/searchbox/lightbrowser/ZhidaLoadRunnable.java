/*
 * Opens a ZhiDaConfig's url. The url first goes through processUrlWithVip, then
 * loadZhidaPluginIfNeed tries the plugin with the current time as start and finish type FINISH.
 * Any result other than SUCCESS falls back to the web view. The app id is stored in mLightAppId,
 * the light-app JavaScript interface is added, and the processed url is loaded.
 */
package com.baidu.searchbox.lightbrowser;

import com.baidu.browser.lightapp.zhida.ZhiDaConfig;

class ZhidaLoadRunnable implements Runnable {
    final ZhidaSiteStatusListener siteListener;
    final ZhiDaConfig lightAppData;

    ZhidaLoadRunnable(ZhidaSiteStatusListener siteListener, ZhiDaConfig lightAppData) {
        this.siteListener = siteListener;
        this.lightAppData = lightAppData;
    }

    @Override
    public void run() {
        String zhidaId = lightAppData.getAppId();
        String zhidaUrl = lightAppData.getUrl();
        zhidaUrl = siteListener.activity.processUrlWithVip(zhidaUrl);
        LightBrowserActivity.LoadZhidaResult loadRet = siteListener.activity
                .loadZhidaPluginIfNeed(zhidaId, zhidaUrl, System.currentTimeMillis(), false,
                LightBrowserActivity.ZhidaFinishType.FINISH);
        if (loadRet != LightBrowserActivity.LoadZhidaResult.SUCCESS) {
            siteListener.activity.mLightAppId = zhidaId;
            siteListener.activity.addLightAppJsInterface();
            // In the fallback, mLightBrowserView and its web view must exist, because neither is
            // checked before loadUrl.
            siteListener.activity.mLightBrowserView.getWebView().loadUrl(zhidaUrl);
        }
    }
}
