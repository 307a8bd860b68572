/*
 * Success callback handed to the login store's batch write after one account's records are merged
 * into another's.
 */
package com.baidu.android.app.account.sync;

class LoginToLoginSyncCallback implements BoxSyncManager.SyncCallback {
    final BoxSyncManager syncManager;
    LoginToLoginSyncCallback(BoxSyncManager syncManager) {
        super();
        this.syncManager = syncManager;
    }

    @Override
    public void onSuccess() {
    }
}
