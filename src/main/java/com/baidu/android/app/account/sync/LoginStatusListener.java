/*
 * Chooses which merge to run when the login state changes, judged from the account manager and the
 * manager's currentUid rather than the callback's old and new flags.
 */
package com.baidu.android.app.account.sync;

import android.text.TextUtils;

import com.baidu.android.app.account.BoxAccountManager;

/**
 * This class does the synchronization when the user's login status has changed.
 */
class LoginStatusListener implements
        BoxAccountManager.AccountStatusChangedListener {
    final BoxSyncManager syncManager;
    LoginStatusListener(BoxSyncManager syncManager) {
        super();
        this.syncManager = syncManager;
    }

    @Override
    public void onLoginStatusChanged(boolean oldStatus, boolean newStatus) {
        if (syncManager.mAccountManager.isLogin()) {
            String newUid = syncManager.mAccountManager.getSession("BoxAccount_uid");
            // Null means the previous state was anonymous; the same uid logging in again runs no
            // sync.
            if (syncManager.currentUid == null) {
                syncManager.syncAnonyToLogin();
            } else if (!TextUtils.equals(newUid, syncManager.currentUid)) {
                syncManager.syncLoginToLogin(newUid, syncManager.currentUid);
            }
            // Updated only after the sync, since syncLoginToLogin needs the previous uid as its
            // second argument.
            syncManager.currentUid = newUid;
        } else {
            if (syncManager.currentUid != null) {
                syncManager.syncLoginToAnony(syncManager.currentUid);
                syncManager.currentUid = null;
            }
        }
    }
}
