/*
 * Despite the name, a click opens the portrait setting of the user info activity; nothing is saved
 * here.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class SaveUserInfoClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    SaveUserInfoClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openPortraitSetting();
    }
}
