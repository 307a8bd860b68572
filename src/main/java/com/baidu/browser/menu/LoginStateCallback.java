package com.baidu.browser.menu;

import com.baidu.ResultCallback;

/**
 * Shows the user's portrait and name when the frame reports a login, else the login prompt.
 */
class LoginStateCallback implements ResultCallback {
    final CommonMenuView view;

    LoginStateCallback(CommonMenuView view) {
        this.view = view;
    }

    @Override
    public void onResult(int code, Object result) {
        if (code == 0 && result instanceof Boolean && (Boolean) result) {
            view.registerLoginCallbacks();
        } else {
            view.showDefaultLogin();
        }
    }
}
