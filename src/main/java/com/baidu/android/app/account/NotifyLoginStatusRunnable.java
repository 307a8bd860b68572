package com.baidu.android.app.account;

import com.baidu.android.common.logging.Log;

class NotifyLoginStatusRunnable implements Runnable {
    final boolean val$bNotifyUi;
    final boolean val$loggedIn;
    final BaseAccountManager val$this0;

    NotifyLoginStatusRunnable(BaseAccountManager baseAccountManager, boolean z, boolean z2) {
        this.val$this0 = baseAccountManager;
        this.val$loggedIn = z;
        this.val$bNotifyUi = z2;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (BaseAccountManager.DEBUG) {
            Log.i("AbstractBoxAccountManager", "notifyAllLoginStatusChangedListeners");
        }
        // Iterating a snapshot lets listeners register or unregister while being notified without
        // disturbing this loop.
        Object[] all = this.val$this0.mListeners.toArray();
        for (Object obj : all) {
            // Entries of other types in mListeners are skipped.
            if (obj instanceof BoxAccountManager.AccountStatusChangedListener) {
                if (BaseAccountManager.DEBUG) {
                    Log.i("AbstractBoxAccountManager", "notifyloginStatusChange listener:" + obj.toString());
                }
                ((BoxAccountManager.AccountStatusChangedListener) obj).onLoginStatusChanged(this.val$loggedIn, this.val$bNotifyUi);
            }
        }
    }
}
