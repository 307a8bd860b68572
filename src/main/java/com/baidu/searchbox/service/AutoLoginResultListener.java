/*
 * Receives the auto-login result string and strips every backslash, so that {\"a\":1} becomes
 * {"a":1}. When the originating callback carried an SSO listener, it passes the cleaned string to
 * the service's notifyCallback for that pid. A statistics event is logged in every case.
 */
package com.baidu.searchbox.service;

import android.util.Log;

import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.sumeru.sso.BaiduAutoLoginListener;

class AutoLoginResultListener implements BaiduAutoLoginListener {
    final AutoLoginCallback loginCallback;

    AutoLoginResultListener(AutoLoginCallback autoLoginCallback) {
        this.loginCallback = autoLoginCallback;
    }

    @Override
    public void onResult(String str) {
        if (HandleSSOService.DEBUG) {
            Log.d("HandleSSOService", "onResult result: " + str);
        }
        // Strip escaping backslashes from the returned result
        String replace = str.replace("\\", "");
        // The listener is never invoked here. It only decides whether notifyCallback runs.
        if (this.loginCallback.listener != null) {
            this.loginCallback.handler.service.notifyCallback(replace, this.loginCallback.pid);
        }
        StatisticsHelper.onEvent(this.loginCallback.handler.service, "016605");
    }
}
