/*
 * Serves one button whose action depends on login state. A logged-in user gets the help page;
 * anyone else starts an account login from the hosting activity, and the result goes to a
 * LoginResultCallback built around this listener.
 */
package com.baidu.searchbox.frame.widget;

import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;

class LoginClickListener implements View.OnClickListener {
    final HistoryPageView historyPage;

    LoginClickListener(HistoryPageView historyPageView) {
        historyPage = historyPageView;
    }

    /**
     * Logged-in users get the help page. Everyone else starts a login tagged with the
     * "native"/"hisync" source, and the result goes to LoginResultCallback.
     */
    @Override
    public void onClick(View v) {
        // Looked up on every click, so the login state is read fresh each time rather than cached.
        BoxAccountManager accountManager =
                AccountManager2.getAccountManager(historyPage.mActivity);
        if (accountManager.isLogin()) {
            historyPage.openHelpPage();
        } else {
            LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                 .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                     "native", "hisync")).build();
             // The hosting activity is the starting context for the login, and this listener is
             // handed to the callback.
             accountManager.login(historyPage.mActivity, loginIntent,
                 new LoginResultCallback(this));
        }
    }
}
