/*
 * Starts an account login from the debug layout. It builds a LoginIntent with a fixed login
 * source, mode and flags, then passes it to the AccountManager obtained for the host's context.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.android.app.account.AccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;

/**
 * 登录点击处理
 */
class DevLoginClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    DevLoginClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        // The source is a LOGIN action tagged native and personal_header; mode 1 and the
        // user-setting and third-party-login flags are passed exactly as written.
        LoginIntent intent = new LoginIntent.LoginIntentBuilder()
            .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN, "native",
                "personal_header"))
            .setLoginMode(1).setUserSettingForLogin(true)
            .setThirdLogin(true).build();
        AccountManager.getInstance(host.getContext()).login(host.getContext(), intent);
    }
}
