/*
 * Handles a click on the login view: a logged-in user's click goes to the optional state listener,
 * otherwise it starts the account login flow.
 */
package com.baidu.searchbox.ui;

import android.view.View;

import com.baidu.android.app.account.AccountManager2;

class UserLoginClickListener implements View.OnClickListener {
    final BdUserLoginView loginView;

    UserLoginClickListener(BdUserLoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View view) {
        if (this.loginView.mLoginManager.isLogin()) {
            if (this.loginView.mOnLoginStateClickListener != null) {
                this.loginView.mOnLoginStateClickListener.onClick(view);
                return;
            }
            return;
        }
        // The login result arrives through mLoginCallback rather than through this method.
        AccountManager2.getInstance(this.loginView.getContext()).login(this.loginView.getContext(), this.loginView.mLoginCallback);
    }
}
