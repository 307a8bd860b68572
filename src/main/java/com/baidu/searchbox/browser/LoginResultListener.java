/*
 * Continues a subscribe flow after an IM login. A successful login goes on to subscribePa with the
 * same uid and listener, which then reports the result. A failed login ends the flow by reporting
 * false through resultSink.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.imsdk.ImSdkManager;

class LoginResultListener implements ImSdkManager.LoginCallback2 {
    final UtilsJavaScriptInterface jsInterface;
    final long uid;
    final ImSdkManager.SubscribeCallback loginListener;
    final UtilsJavaScriptInterface.CallbackResult resultSink;

    LoginResultListener(UtilsJavaScriptInterface jsInterface, long uid, ImSdkManager.SubscribeCallback loginListener, UtilsJavaScriptInterface.CallbackResult resultSink) {
        this.jsInterface = jsInterface;
        this.uid = uid;
        this.loginListener = loginListener;
        this.resultSink = resultSink;
    }

    @Override
    public void onLoginResult(int state) {
        // Only state 0 counts as success; every other state is a failure, and setResult runs
        // before notifyResult.
        if (state == 0) {
            ImSdkManager.getInstance(SearchBoxApp.getAppContext()).subscribePa(uid, loginListener);
        } else {
            resultSink.setResult(false);
            resultSink.notifyResult();
        }
    }
}
