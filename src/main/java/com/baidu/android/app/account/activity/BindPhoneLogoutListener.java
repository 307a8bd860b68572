/*
 * Dialog click handler for the bind-phone screen: any button calls the account manager's logout,
 * then finishes the activity.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;

import com.baidu.sapi2.SapiAccountManager;

class BindPhoneLogoutListener implements DialogInterface.OnClickListener {

    final BindPhoneActivity activity;

    BindPhoneLogoutListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SapiAccountManager.getInstance().logout();
        activity.finish();
    }
}
