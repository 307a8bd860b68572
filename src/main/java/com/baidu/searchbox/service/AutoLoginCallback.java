/*
 * Connects a login request to an account-info fetch. When the service's login succeeds, it asks
 * BaiduAutoLogin for info using the caller's app id, pid and bduss, and passes itself to an
 * AutoLoginResultListener. When the login fails, it calls the service's sendInvalidLogin for that
 * pid.
 */
package com.baidu.searchbox.service;

import android.util.Log;

import com.baidu.sumeru.sso.BaiduAutoLogin;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener;

class AutoLoginCallback implements HandleSSOService.LoginCallback2 {
    final SsoMessageHandler handler;
    final String appId;
    final int pid;
    final String bduss;
    final BaiduSSOInfoListener listener;

    AutoLoginCallback(SsoMessageHandler ssoMessageHandler, String appId, int pid, String bduss, BaiduSSOInfoListener baiduSSOInfoListener) {
        this.handler = ssoMessageHandler;
        this.appId = appId;
        this.pid = pid;
        this.bduss = bduss;
        this.listener = baiduSSOInfoListener;
    }

    @Override
    public void onSuccess() {
        BaiduAutoLogin baiduAutoLogin = new BaiduAutoLogin(this.handler.service);
        if (HandleSSOService.DEBUG) {
            Log.i("HandleSSOService", "autoLogin getInfo:" + this.appId + "_" + this.pid);
        }
        // The listener keeps a reference to this callback so that it can later reach the handler,
        // the pid and the SSO listener.
        baiduAutoLogin.getInfo(this.appId, this.pid, this.bduss, new AutoLoginResultListener(this));
    }

    @Override
    public void onError() {
        this.handler.service.sendInvalidLogin(this.pid);
    }
}
