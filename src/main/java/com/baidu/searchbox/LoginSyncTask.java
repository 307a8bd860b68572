/*
 * Performs a login sync or a logout after waiting for BCookieManager to report no cookies, then
 * refreshes the state that depends on the account. It polls up to 10 times with 50 ms sleeps. When
 * one check finds no cookies, it runs the account action, notifies UrlProcessor, marks history
 * sync, calls syncCheck and returns. When all checks see cookies, only syncCheck runs.
 */
package com.baidu.searchbox;

import android.content.Context;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.webkit.sdk.BCookieManager;

final class LoginSyncTask implements Runnable {
    final BoxAccountManager accountManager;
    final Context context;
    /**
     * Chooses between loginSync and logout in run.
     */
    final boolean isLoginAction;

    LoginSyncTask(boolean isLoginAction, Context context, BoxAccountManager manager) {
        this.isLoginAction = isLoginAction;
        this.context = context;
        this.accountManager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // At most 10 checks, so the wait is bounded at about 500 ms of sleeping.
        for (int i = 10; i > 0; i--) {
            if (BCookieManager.getInstance().hasCookies()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // An interrupt only prints the stack trace, and polling continues with the
                    // next check.
                    e.printStackTrace();
                }
            } else {
                // true runs loginSync; false logs out with a null logout intent.
                if (this.isLoginAction) {
                    BoxSapiAccountSync.getInstance(this.context).loginSync(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native", "manage_space"));
                } else {
                    this.accountManager.logout((LogoutIntent) null);
                }
                // These follow-up steps run after either account action, in this order.
                UrlProcessor.getInstance(this.context).onAccountChanged();
                SearchManager.updateHistorySyncState(true);
                BoxSapiAccountSync.getInstance(this.context).syncCheck();
                // Returning here keeps syncCheck from running a second time below.
                return;
            }
        }
        // Reached only when every check found cookies. The login or logout is skipped, but
        // syncCheck still runs.
        BoxSapiAccountSync.getInstance(this.context).syncCheck();
    }
}
