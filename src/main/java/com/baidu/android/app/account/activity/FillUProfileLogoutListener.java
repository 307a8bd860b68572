/*
 * Dialog button handler that logs the current SAPI account out and then closes
 * FillUProfileActivity, ignoring which button was pressed.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;

import com.baidu.sapi2.SapiAccountManager;

class FillUProfileLogoutListener implements DialogInterface.OnClickListener {
    final FillUProfileActivity activity;

    FillUProfileLogoutListener(FillUProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SapiAccountManager.getInstance().logout();
        activity.finish();
    }
}
