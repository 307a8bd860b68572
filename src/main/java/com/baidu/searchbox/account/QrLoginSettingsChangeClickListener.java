package com.baidu.searchbox.account;

import android.view.View;

import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.account.c.LogoutIntent;

/**
 * The "change" link of the QR sign-in guide: signs the current user out and opens the sign-in
 * page, so that the PC is signed in with another account. The guide shows the new name when it
 * resumes.
 */
class QrLoginSettingsChangeClickListener implements View.OnClickListener {
    final QrLoginSettingsActivity activity;

    QrLoginSettingsChangeClickListener(QrLoginSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogoutIntent logoutIntent = new LogoutIntent.LogoutIntentBuilder()
                .setAction(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT,
                        "native", "qrcode"))
                .build();
        activity.mLoginManager.logout(logoutIntent);
        LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", "qrcode"))
                .build();
        activity.mLoginManager.login(activity, loginIntent);
    }
}
