/*
 * Click handler for the avatar row: it opens PortraitSettingActivity with request code 2001, the
 * code that tags its result when it returns to the edit activity.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.android.app.account.activity.PortraitSettingActivity;

class PortraitClickListener implements View.OnClickListener {
    final AccountUserInfoEditActivity activity;

    PortraitClickListener(final AccountUserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PortraitSettingActivity.class);
        activity.startActivityForResult(intent, 2001);
    }
}
