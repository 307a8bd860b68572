/*
 * Success callback handed to the login store's batch write after anonymous records are merged into
 * an account.
 */
package com.baidu.android.app.account.sync;

class AnonyToLoginSyncCallback implements BoxSyncManager.SyncCallback {
    final BoxSyncManager syncManager;
    AnonyToLoginSyncCallback(BoxSyncManager syncManager) {
        super();
        this.syncManager = syncManager;
    }

    @Override
    public void onSuccess() {
    }
}
