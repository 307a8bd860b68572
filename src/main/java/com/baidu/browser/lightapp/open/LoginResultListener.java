/*
 * Passes the account manager's login outcome on to the container for login(). Result code 0
 * resolves the callback pending under key 13 as success, and any other code resolves it as
 * failure.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.android.app.account.BoxAccountManager;

class LoginResultListener implements BoxAccountManager.OnLoginResultListener {

    final WebappAblityContainer container;

    LoginResultListener(WebappAblityContainer container) {
        this.container = container;
    }

    @Override
    public void onResult(int resultCode) {
        if (resultCode == 0) {
            container.handleResult(13, "", true);
        } else {
            container.handleResult(13, "", false);
        }
    }

}
