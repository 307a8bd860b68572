/*
 * Opens the gender picker activity from the user info settings screen, seeding it with the
 * activity's current gender value.
 */
package com.baidu.android.app.account.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.account.userinfo.activity.AccountUserGenderActivity;

class GenderSelectClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    GenderSelectClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, AccountUserGenderActivity.class);
        intent.putExtra("extra_data_gender_key", this.activity.mGender);
        // The picked gender returns to the settings activity's result handling under request code
        // 2002, so that code must match there.
        this.activity.startActivityForResult(intent, 2002);
    }
}
