/*
 * Passes a wallet pay result to the page through the kernel JS callback. Codes 0 and 1 select the
 * success callback name, and every other code selects the error name.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.wallet.WalletManager;

class WalletPayResultListener implements WalletManager.PayResultListener {
    final WebappAblityContainer webappContainer;

    final BdLightappKernelJsCallback callBack;
    final String successCallback;
    final String errorCallback;

    WalletPayResultListener(WebappAblityContainer webappContainer, final BdLightappKernelJsCallback callback, final String successCallback, final String errorCallback) {
        this.webappContainer = webappContainer;
        this.callBack = callback;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onPayResult(int resultCode, final String result) {
        if (WebappAblityContainer.DEBUG) {
            Log.d("WebappAblityContainer", "onPayResult, arg0: " + resultCode + ", arg1: " + result);
        }

        // Both 0 and 1 are treated as success; for example, code 1 with result ok sends "ok" to
        // successCallback.
        if (resultCode == 0 || resultCode == 1) {
            callBack.notifyCallback(successCallback, "\"" + result + "\"");
        } else {
            // The result is sent in double quotes so the page receives it as a string; a null
            // result becomes the quoted text null.
            callBack.notifyCallback(errorCallback, "\"" + result + "\"");
        }
    }
}
