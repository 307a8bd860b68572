/*
 * Closing the user info screen reports RESULT_OK even though nothing is submitted, so the caller
 * treats a close as completion.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class UserInfoCloseClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    UserInfoCloseClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
