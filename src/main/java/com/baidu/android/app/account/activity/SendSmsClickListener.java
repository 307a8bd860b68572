/*
 * Picks the next step on the third-party login screen: with SEND_SMS permission it fetches the
 * user profile, otherwise it opens phone binding.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class SendSmsClickListener implements View.OnClickListener {
    final ThirdLoginActivity activity;

    SendSmsClickListener(ThirdLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Utility.checkPermission("android.permission.SEND_SMS")) {
            this.activity.fetchUserProfile();
        } else {
            this.activity.openBindPhone();
        }
    }
}
