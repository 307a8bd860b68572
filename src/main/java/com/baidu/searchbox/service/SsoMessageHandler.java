/*
 * Runs on the supplied looper and turns message 0, which carries app_id, pid and bduss, into an
 * auto-login attempt. It looks up the caller's SSO listener, and then either starts the service's
 * requestLogin with an AutoLoginCallback or, when there is no network, reports an invalid login
 * right away.
 */
package com.baidu.searchbox.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.searchbox.util.Utility;
import com.baidu.sumeru.sso.aidl.BaiduSSOInfoListener;
import com.baidu.sumeru.sso.util.Utils;

class SsoMessageHandler extends Handler {
    final HandleSSOService service;

    SsoMessageHandler(HandleSSOService handleSSOService, Looper looper) {
        super(looper);
        this.service = handleSSOService;
    }

    @Override
    public void handleMessage(Message message) {
        // Any other message code, or a message without data, is ignored.
        if (message.what == 0 && message.getData() != null) {
            String string = message.getData().getString("app_id");
            int i = message.getData().getInt("pid");
            String string2 = message.getData().getString("bduss");
            // Listeners are keyed by the caller's package name followed by its pid
            BaiduSSOInfoListener baiduSSOInfoListener = (BaiduSSOInfoListener) this.service.listenerMap.get(Utils.getPackageNameByPid(this.service.getApplicationContext(), i) + i);
            if (Utility.isNetworkConnected(this.service)) {
                this.service.requestLogin(new AutoLoginCallback(this, string, i, string2, baiduSSOInfoListener));
            } else {
                // When offline, no login is attempted and the pid is reported invalid at once.
                this.service.sendInvalidLogin(i);
            }
        }
    }
}
