/*
 * Site status listener that turns a scheme into a ZhiDaConfig marked with source web. When the
 * config has a non-empty url, it runs ZhidaLoadRunnable on the activity's UI thread to open it.
 * Schemes that yield no url are dropped without any action.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.searchbox.lib.DefaultSiteStatusListener;

class ZhidaSiteStatusListener extends DefaultSiteStatusListener {
    final LightBrowserActivity activity;

    ZhidaSiteStatusListener(LightBrowserActivity activity, Context context, String script) {
        super(context, script);
        this.activity = activity;
    }

    @Override
    public void invokeZhidaContainer(String scheme) {
        ZhiDaConfig lightAppData = new ZhiDaConfig(scheme);
        lightAppData.setSrc("web");
        if (!TextUtils.isEmpty(lightAppData.getUrl())) {
            activity.runOnUiThread(new ZhidaLoadRunnable(this, lightAppData));
        }
    }

}
