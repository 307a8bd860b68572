/*
 * Stores the entered name as the activity's result and then finishes; the result must be set
 * before finish so that the caller receives it.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class UserNameSaveClickListener implements View.OnClickListener {
    final AccountUserNameActivity activity;

    UserNameSaveClickListener(AccountUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setUserNameResult();
        activity.finish();
    }
}
