/*
 * Site-status listener that, when asked to open a container, parses the source into a config and
 * tags its origin as web. It then hands the config to ZhidaContainerLoadRunnable on the UI thread.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.lib.DefaultSiteStatusListener;

class BottomNavZhidaSiteStatusListener extends DefaultSiteStatusListener {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavZhidaSiteStatusListener(LightBrowserBottomNavigatorActivity activity, Context context,
            String url) {
        super(context, url);
        this.activity = activity;
    }

    @Override
    public void invokeZhidaContainer(String source) {
        com.baidu.browser.lightapp.zhida.ZhiDaConfig info =
                new com.baidu.browser.lightapp.zhida.ZhiDaConfig(source);
        info.setSrc("web");
        // A config with an empty or null URL is dropped here, so the loader only runs with a URL
        // to load.
        if (TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        // The load touches the activity's web view, so it is moved onto the UI thread.
        activity.runOnUiThread(new ZhidaContainerLoadRunnable(this, info));
    }
}
