package com.baidu.android.app.account;

import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    ForgetPwdClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    /**
     * The SMS layout and keyboard are cleared first, before the forgotten-password flow starts.
     */
    @Override
    public void onClick(View v) {
        this.activity.showSmsLoginLayout(false);
        this.activity.hideKeyboard();
        this.activity.startForgetPwd();
    }
}
