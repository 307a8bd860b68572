package com.baidu.android.app.account;

import android.view.View;

class LoginActionNextClickListener implements View.OnClickListener {
    final BoxLoginActivity this$0;

    LoginActionNextClickListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    /**
     * Same order as the other login action listeners: hide the SMS layout and keyboard, then act.
     */
    @Override
    public void onClick(View v) {
        this.this$0.showSmsLoginLayout(false);
        this.this$0.hideKeyboard();
        this.this$0.requestDynamicPwd();
    }
}
