/*
 * Forwards a tap on the save control straight to the activity's saveBirthday, adding no checks of
 * its own.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class BirthdayEditSaveClickListener implements View.OnClickListener {
    final AccountBirthdayEditActivity activity;

    BirthdayEditSaveClickListener(AccountBirthdayEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveBirthday();
    }
}
