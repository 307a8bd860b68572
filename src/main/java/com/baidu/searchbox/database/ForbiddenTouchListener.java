package com.baidu.searchbox.database;

import com.baidu.android.app.account.sync.BoxSyncManager;

/**
 * Passes the end of a queued login sync write on to the sync manager's callback, which may be
 * null.
 */
class ForbiddenTouchListener implements DBControl.FinishCallback {

    final AccountLoginSyncControl control;
    final BoxSyncManager.SyncCallback callback;

    ForbiddenTouchListener(AccountLoginSyncControl control, BoxSyncManager.SyncCallback callback) {
        this.control = control;
        this.callback = callback;
    }

    @Override
    public void onFinished() {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
