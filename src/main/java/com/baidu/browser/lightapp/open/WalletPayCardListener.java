/*
 * Relays a polymer pay result to the page. Result codes 0 and 1 go to the success callback name
 * and any other code to the error callback name, with the result string wrapped in double quotes.
 */
package com.baidu.browser.lightapp.open;

import android.preference.PreferenceManager;

import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.lightapp.BdLightappKernelJsCallback;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.wallet.WalletManager;

class WalletPayCardListener implements WalletManager.PolymerPayResultListener {
    final WebappAblityContainer webappContainer;

    final BdLightappKernelJsCallback callback;
    final String successCallback;
    final String errorCallback;

    WalletPayCardListener(final WebappAblityContainer webappContainer, final BdLightappKernelJsCallback callback, final String successCallback, final String errorCallback) {
        this.webappContainer = webappContainer;
        this.callback = callback;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onPayResult(int resultCode, final String result) {
        if (WebappAblityContainer.DEBUG) {
            Log.d("WebappAblityContainer", "onPayResult, arg0: " + resultCode + ", arg1: " + result);
        }

        // Code 1 counts as success alongside 0. For example, a result code of 2 with result abc
        // sends "abc", quotes included, to errorCallback.
        if (resultCode == 0 || resultCode == 1) {
            // The quotes make the argument a JavaScript string literal; a null result arrives as
            // the text null inside quotes.
            callback.notifyCallback(successCallback, "\"" + result + "\"");
        } else {
            callback.notifyCallback(errorCallback, "\"" + result + "\"");
            if (PreferenceManager.getDefaultSharedPreferences(AppRuntime.getAppContext()).getBoolean("PAY_FAIL_CAN_ADD_CARD", false)) {
            }
        }
    }
}
