/*
 * Writes the frame's reported name into the menu's login text and makes that text visible.
 */
package com.baidu.browser.menu;

import android.text.TextUtils;
import android.view.View;

import com.baidu.ResultCallback;

/**
 * Shows the login name that the frame reports beside the portrait.
 */
class UserInfoCallback implements ResultCallback {
    final CommonMenuView view;

    UserInfoCallback(CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onResult(int code, Object result) {
        // A non-zero code, a non-string or an empty name leaves the login text and its visibility
        // as they were.
        if (code == 0 && result instanceof String && !TextUtils.isEmpty((String) result)) {
            view.loginText.setText((String) result);
            view.loginText.setVisibility(View.VISIBLE);
        }
    }
}
