/*
 * Registers push user info again when an account logs in and its session uid is non-empty and
 * differs from the uid that PushUtil.getPassId returns. Logouts, empty uids and logins with the
 * same uid do nothing.
 */
package com.baidu.searchbox.push;

import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;

class PushLoginListener implements BoxAccountManager.AccountStatusChangedListener {
    PushLoginListener(PushServiceManager serviceManager) {
        this.serviceManager = serviceManager;
    }

    @Override
    public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
        String uid;
        if(newStatus && !TextUtils.isEmpty(uid = AccountManager2.getInstance(serviceManager.mContext).getSession("BoxAccount_uid")) && !uid.equals(PushUtil.getPassId(serviceManager.mContext))) {
            PushServiceManager manager = PushServiceManager.getInstance(serviceManager.mContext);
            manager.registerUserInfo();
        }

    }

    final PushServiceManager serviceManager;
}
