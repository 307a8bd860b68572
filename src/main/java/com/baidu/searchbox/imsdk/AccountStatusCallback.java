/*
 * Keeps the IM session in step with the account's login state. On login it signs in to IM; on
 * logout it signs out and clears the unread markers.
 */
package com.baidu.searchbox.imsdk;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;

class AccountStatusCallback implements BoxAccountManager.AccountStatusChangedListener {
    final ImSdkManager imSdkManager;

    AccountStatusCallback(ImSdkManager imSdkManager) {
        this.imSdkManager = imSdkManager;
    }

    @Override
    public void onLoginStatusChanged(boolean oldLoginStatus, boolean newLoginStatus) {
        if (ImSdkManager.DEBUG) {
            Log.i("ImSdkManager", "onLoginStatusChanged oldStatus:" +
                    oldLoginStatus + ",newStatus:" +
                    newLoginStatus);
        }
        // The listener's two flags are only logged. The current state is read again from the
        // account manager, and that value alone picks the branch.
        boolean isLogin = AccountManager2.getInstance(imSdkManager.mContext).isLogin();
        if (isLogin) {
            imSdkManager.loginToIM();
        } else {
            imSdkManager.logout(null);
            ImMsgReadControl.getInstance(imSdkManager.mContext).markAllRead();
            RobotNewsObservable.getInstance().onLogout();
        }
    }
}
