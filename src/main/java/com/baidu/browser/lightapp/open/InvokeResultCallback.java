/*
 * Turns a chat invocation's integer result into a boolean on the kernel JS callback: 0 sets true,
 * any other code sets false, and notifyResult follows in both cases.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.plugins.helper.ImPluginHelper.ChatInvokeCallback;

/**
 * Callback that is invoked when the {@link ImPluginHelper ImPluginHelper} finishes invoking.
 */
class InvokeResultCallback implements ChatInvokeCallback {
    final WebappAblityContainer webappContainer;
    final BdLightappKernelJsCallback callBack;

    InvokeResultCallback(WebappAblityContainer webappContainer, final BdLightappKernelJsCallback callback) {
        this.webappContainer = webappContainer;
        this.callBack = callback;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0) {
            callBack.setResult(true);
        } else {
            callBack.setResult(false);
        }
        // setResult must run before notifyResult so that the value delivered is the one just set.
        callBack.notifyResult();
    }
}
