/*
 * Raises the soft keyboard with the username field of the user info settings screen as its target,
 * each time it runs.
 */
package com.baidu.android.app.account.activity;

import com.baidu.searchbox.util.Utility;

class ShowInputMethodRunnable implements Runnable {
    final UserInfoSettingActivity activity;

    ShowInputMethodRunnable(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Utility.showInputMethod(this.activity, this.activity.usernameEdit);
    }
}
