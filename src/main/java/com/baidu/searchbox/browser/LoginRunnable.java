/*
 * Starts an account login on behalf of a web page. run builds a login intent tagged with the
 * page's source and carrying params as its OAuth payload. It passes that intent to the account
 * manager together with a LoginResultListener bound to this runnable, then records a statistics
 * event. The runnable keeps the callback name so the listener can answer the page.
 */
package com.baidu.searchbox.browser;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import org.json.JSONObject;

class LoginRunnable implements Runnable {
    final LoginManagerJavaScriptInterface jsInterface;
    final String source;
    final JSONObject params;
    final String callback;

    LoginRunnable(final LoginManagerJavaScriptInterface jsInterface, final String source, final JSONObject params, final String callback) {
        this.jsInterface = jsInterface;
        this.source = source;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        BoxAccountManager accountManager = AccountManager2.getBoxAccountManager(jsInterface.mActivity);
        // The source is appended to a fixed webview login tag. params must not be null, because
        // toString is called on it.
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", "webview_baidu_" + source))
                .setOauth(params.toString())
                .build();
        // The result goes to the page through notifyCallback, which checks the callback name.
        accountManager.login(jsInterface.mActivity, loginIntent, new LoginManagerJavaScriptInterface.LoginResultListener(this));
        // The event is recorded whenever login has been called, whatever the outcome of the login.
        StatisticsHelper.onEvent(jsInterface.mActivity, "016606", "0");
    }
}
