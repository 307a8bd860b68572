/*
 * Handles the logout confirmation button. A preference switch decides the path: either it first
 * asks the account manager for the account, with the result going to an AccountCheckListener, or
 * it logs out at once through the settings fragment.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.searchbox.util.PreferenceUtils;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final SearchBoxSettingsActivity.SettingsFragment mParent;
    final BoxAccountManager loginManager;

    LogoutDialogClickListener(
    final SearchBoxSettingsActivity.SettingsFragment parent,
    final BoxAccountManager loginManager_) {
        mParent = parent;
        loginManager = loginManager_;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        // The switch defaults to true, so when no value is stored the account check path is taken.
        boolean needPassword = PreferenceUtils.getBoolean("account_need_setting_password_for_logout_switch", true);
        if (needPassword) {
            // The AccountCheckListener is given this listener, so it can reach the fragment and
            // the login manager.
            loginManager.getBoxAccount(12, new AccountCheckListener(this));
        } else {
            mParent.logoutAccount(loginManager);
        }
    }
}
