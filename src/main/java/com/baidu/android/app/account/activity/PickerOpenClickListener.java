/*
 * Opens the birthday editor of the user info settings activity on any click, the same action as
 * the dialog open listener.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class PickerOpenClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    PickerOpenClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openBirthdayEdit();
    }
}
