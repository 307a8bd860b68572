/*
 * Opens the activity's date dialog preloaded with the activity's current year, month and day, so
 * the picker starts from the stored birthday instead of its own default.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class BirthdayEditClickListener implements View.OnClickListener {
    final AccountBirthdayEditActivity activity;

    BirthdayEditClickListener(AccountBirthdayEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.setYear(activity.year);
        activity.dialog.setMouth(activity.month);
        activity.dialog.setDay(activity.day);
        activity.dialog.show();
    }
}
