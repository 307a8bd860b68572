package com.baidu.android.app.account;

import android.view.View;

class GetSmsCodeClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    GetSmsCodeClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    /**
     * Same order as the other login action listeners: hide the SMS layout and keyboard, then act.
     */
    @Override
    public void onClick(View v) {
        this.activity.showSmsLoginLayout(false);
        this.activity.hideKeyboard();
        this.activity.requestDynamicPwd();
    }
}
