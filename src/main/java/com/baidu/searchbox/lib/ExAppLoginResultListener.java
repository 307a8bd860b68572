package com.baidu.searchbox.lib;

import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ExAppLoginResultListener implements ImSdkManager.LoginCallback2 {

    final BdLightappExAppClient client;
    final String appId;
    final BdLightappKernelJsCallback jsCallback;
    final ImPluginHelper.ChatInvokeCallback invokeCallback;

    ExAppLoginResultListener(BdLightappExAppClient client, String appId, ImPluginHelper.ChatInvokeCallback chatInvokeCallback, BdLightappKernelJsCallback bdLightappKernelJsCallback) {
        this.client = client;
        this.appId = appId;
        this.invokeCallback = chatInvokeCallback;
        this.jsCallback = bdLightappKernelJsCallback;
    }

    @Override
    public void onLoginResult(int result) {
        // On login code 0 the chat is opened and invokeCallback reports its outcome, so
        // jsCallback is not notified here. Any other code fails jsCallback at once.
        if (result == 0) {
            ImPluginHelper.invokeChat(String.valueOf(this.appId), this.invokeCallback);
            return;
        }
        this.jsCallback.setResult(false);
        this.jsCallback.notifyResult();
    }
}
