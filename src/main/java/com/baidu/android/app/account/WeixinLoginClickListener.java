package com.baidu.android.app.account;

import android.view.View;

class WeixinLoginClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    WeixinLoginClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    /**
     * The SMS layout and keyboard are cleared first, before Weixin login starts.
     */
    @Override
    public void onClick(View v) {
        this.activity.showSmsLoginLayout(false);
        this.activity.hideKeyboard();
        this.activity.startWeixinLogin();
    }
}
