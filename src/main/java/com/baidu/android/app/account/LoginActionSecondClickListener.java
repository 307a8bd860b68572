package com.baidu.android.app.account;

import android.view.View;

class LoginActionSecondClickListener implements View.OnClickListener {
    final BoxLoginActivity this$0;

    LoginActionSecondClickListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    /**
     * The SMS layout and keyboard are cleared first, before the forgotten-password flow starts.
     */
    @Override
    public void onClick(View v) {
        this.this$0.showSmsLoginLayout(false);
        this.this$0.hideKeyboard();
        this.this$0.startForgetPwd();
    }
}
