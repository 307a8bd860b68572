package com.baidu.searchbox.lib;

import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;

class ExAppLoginResultListener implements ImSdkManager.LoginCallback2 {

    final BdLightappExAppClient client;
    final String val$appid;
    final BdLightappKernelJsCallback val$callBack;
    final ImPluginHelper.ChatInvokeCallback val$invokeCallBack;

    ExAppLoginResultListener(BdLightappExAppClient client, String str, ImPluginHelper.ChatInvokeCallback chatInvokeCallback, BdLightappKernelJsCallback bdLightappKernelJsCallback) {
        this.client = client;
        this.val$appid = str;
        this.val$invokeCallBack = chatInvokeCallback;
        this.val$callBack = bdLightappKernelJsCallback;
    }

    @Override
    public void onLoginResult(int result) {
        // On login code 0 the chat is opened and val$invokeCallBack reports its outcome, so
        // val$callBack is not notified here. Any other code fails val$callBack at once.
        if (result == 0) {
            ImPluginHelper.invokeChat(String.valueOf(this.val$appid), this.val$invokeCallBack);
            return;
        }
        this.val$callBack.setResult(false);
        this.val$callBack.notifyResult();
    }
}
