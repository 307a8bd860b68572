/*
 * Chains an IM login into a chat invocation. Login status 0 starts ImPluginHelper.invokeChat with
 * the app id and the supplied invoke callback; any other status reports false to the kernel
 * callback directly.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.plugins.helper.ImPluginHelper;
import com.baidu.searchbox.plugins.helper.ImPluginHelper.ChatInvokeCallback;

class LoginResultCallback implements ImSdkManager.LoginCallback2 {
    final WebappAblityContainer webappContainer;
    final String appId;
    final ChatInvokeCallback invokeCallback;
    final BdLightappKernelJsCallback callBack;

    LoginResultCallback(WebappAblityContainer webappContainer, final String appId, final ChatInvokeCallback invokeCallback, final BdLightappKernelJsCallback callback) {
        this.webappContainer = webappContainer;
        this.appId = appId;
        this.invokeCallback = invokeCallback;
        this.callBack = callback;
    }

    @Override
    public void onLoginResult(final int status) {
        if (status == 0) {
            ImPluginHelper.invokeChat(String.valueOf(appId), invokeCallback);
        } else {
            // On this path invokeCallback is never called, so this branch must set the result and
            // notify the JS callback itself.
            callBack.setResult(false);
            callBack.notifyResult();
        }
    }
}
