/*
 * Relays an IM SDK login result to the owning subscribe view.
 */
package com.baidu.searchbox.search.enhancement.ui;

import com.baidu.searchbox.imsdk.ImSdkManager;

class LoginResultCallback implements ImSdkManager.LoginCallback2 {
    final SubscribeRecommendView owner;

    LoginResultCallback(SubscribeRecommendView view) {
        owner = view;
    }

    @Override
    public void onLoginResult(int resultCode) {
        // Code 0 goes on to the account subscription; any other code shows the failure UI.
        if (resultCode == 0) {
            owner.subscribeByPaid();
        } else {
            owner.onFailure();
        }
    }
}
