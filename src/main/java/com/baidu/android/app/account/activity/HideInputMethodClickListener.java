/*
 * Hides the soft keyboard of the user info settings screen on a click, using the window's decor
 * view as the anchor for the request.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

import com.baidu.searchbox.util.Utility;

class HideInputMethodClickListener implements View.OnClickListener {
    final UserInfoSettingActivity activity;

    HideInputMethodClickListener(UserInfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.hideInputMethod(this.activity, this.activity.getWindow().getDecorView());
    }
}
