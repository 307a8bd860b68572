/*
 * Tells each registered account-status listener of the manager that login status changed from the
 * old value to the new one. Entries in the listener list of any other type are skipped.
 */
package com.baidu.android.app.account;

import com.baidu.android.common.logging.Log;

class NotifyLoginStatusRunnable implements Runnable {
    final boolean newStatus;
    final boolean oldStatus;
    final BaseAccountManager manager;

    NotifyLoginStatusRunnable(BaseAccountManager baseAccountManager, boolean oldStatus, boolean newStatus) {
        this.manager = baseAccountManager;
        this.oldStatus = oldStatus;
        this.newStatus = newStatus;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (BaseAccountManager.DEBUG) {
            Log.i("AbstractBoxAccountManager", "notifyAllLoginStatusChangedListeners");
        }
        // The loop walks a snapshot array, so listeners added or removed during a callback do not
        // change this pass.
        Object[] all = this.manager.mListeners.toArray();
        for (Object obj : all) {
            if (obj instanceof BoxAccountManager.AccountStatusChangedListener) {
                if (BaseAccountManager.DEBUG) {
                    Log.i("AbstractBoxAccountManager", "notifyloginStatusChange listener:" + obj.toString());
                }
                ((BoxAccountManager.AccountStatusChangedListener) obj).onLoginStatusChanged(this.oldStatus, this.newStatus);
            }
        }
    }
}
