/*
 * Runnable that loads a URL into the picker activity's light browser web view, skipping the load
 * when there is no web view; when DEBUG is set it logs the time elapsed since the activity's
 * mBeforeLoadUrlTime.
 */
package com.baidu.searchbox.home.feed.widget.weather;

import android.util.Log;

class LocalUrlLoadTask implements Runnable {

    final String url;
    final HomeWeatherLocationPickerActivity activity;

    LocalUrlLoadTask(HomeWeatherLocationPickerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        if (activity.mLightBrowserView.getWebView() != null) {
            activity.mLightBrowserView.getWebView().loadUrl(url);
            if (HomeWeatherLocationPickerActivity.DEBUG) {
                long spendTime = System.currentTimeMillis() - activity.mBeforeLoadUrlTime;
                Log.i("LightBrowserActivity", "loadLocalUrl total Time = " + spendTime);
            }
        }
    }
}
