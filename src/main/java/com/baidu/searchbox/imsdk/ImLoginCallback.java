/*
 * Chains an IM login after a logout finishes. Whatever status the logout reports, it logs in with
 * the stored account and password and passes the manager as the login listener.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.imsdk.BIMManager;

class ImLoginCallback implements ImSdkManager.LogoutCallback {
    final ImSdkManager imSdkManager;
    final String account;
    final String password;

    ImLoginCallback(ImSdkManager imSdkManager, String account, String password) {
        this.imSdkManager = imSdkManager;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onLogoutResult(int status) {
        BIMManager.login(account, password, imSdkManager);
    }
}
