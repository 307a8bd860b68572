/*
 * Opens the birthday editor of the user info settings activity on any click, whichever view fired
 * it.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class DialogOpenClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    DialogOpenClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openBirthdayEdit();
    }
}
