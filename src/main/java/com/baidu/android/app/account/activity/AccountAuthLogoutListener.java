/*
 * Dialog click handler for the auth widget screen: whichever button is pressed, it calls the sapi2
 * account manager's logout and then finishes the owning activity.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;

import com.baidu.sapi2.SapiAccountManager;

class AccountAuthLogoutListener implements DialogInterface.OnClickListener {

    final AccountAuthWidgetActivity activity;

    AccountAuthLogoutListener(AccountAuthWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SapiAccountManager.getInstance().logout();
        activity.finish();
    }
}
