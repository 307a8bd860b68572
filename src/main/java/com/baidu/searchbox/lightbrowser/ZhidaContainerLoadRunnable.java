/*
 * Tries to open a container config as a plugin and, if that does not succeed, loads the config's
 * URL as a light app in the activity's own web view.
 */
package com.baidu.searchbox.lightbrowser;

class ZhidaContainerLoadRunnable implements Runnable {
    final BottomNavZhidaSiteStatusListener listener;
    final com.baidu.browser.lightapp.zhida.ZhiDaConfig zhidaRequest;

    ZhidaContainerLoadRunnable(BottomNavZhidaSiteStatusListener listener, com.baidu.browser.lightapp.zhida.ZhiDaConfig zhidaRequest) {
        this.listener = listener;
        this.zhidaRequest = zhidaRequest;
    }

    @Override
    public void run() {
        String appid = zhidaRequest.getAppId();
        // The URL passes through processUrlWithVip first, so the plugin attempt and the web-view
        // fallback both use the processed URL.
        String url = listener.activity.processUrlWithVip(zhidaRequest.getUrl());
        LightBrowserBottomNavigatorActivity.LoadZhidaResult result =
                listener.activity.loadZhidaPluginIfNeed(appid, url, System.currentTimeMillis(),
                        false, LightBrowserBottomNavigatorActivity.ZhidaFinishType.FINISH);
        // Any result other than SUCCESS falls back. The app id is stored and the light-app JS
        // interface is added before loadUrl, so both are in place when the page starts loading.
        if (result != LightBrowserBottomNavigatorActivity.LoadZhidaResult.SUCCESS) {
            listener.activity.mLightAppId = appid;
            listener.activity.addLightAppJsInterface();
            listener.activity.mLightBrowserView.getWebView().loadUrl(url);
        }
    }
}
