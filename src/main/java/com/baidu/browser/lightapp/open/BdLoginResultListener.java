/*
 * Passes the account manager's login outcome on to the container. Result code 0 resolves the login
 * callback pending under key 13 as success, and any other code resolves it as failure. bdLogin
 * uses this listener.
 */
package com.baidu.browser.lightapp.open;

import com.baidu.android.app.account.BoxAccountManager;

class BdLoginResultListener implements BoxAccountManager.OnLoginResultListener {

    final WebappAblityContainer container;

    BdLoginResultListener(WebappAblityContainer container) {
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
