/*
 * Dialog button handler for the third-party login screen: logs the current account out of the SAPI
 * account manager, then closes the activity.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;

import com.baidu.sapi2.SapiAccountManager;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
    final ThirdLoginActivity activity;

    LogoutDialogClickListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SapiAccountManager.getInstance().logout();
        this.activity.finish();
    }
}
