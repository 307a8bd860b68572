package com.baidu.android.app.account;

import android.view.View;

class WeiboLoginClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    WeiboLoginClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    /**
     * The SMS layout and keyboard are cleared first, before Sina login starts.
     */
    @Override
    public void onClick(View v) {
        this.activity.showSmsLoginLayout(false);
        this.activity.hideKeyboard();
        this.activity.startSinaLogin();
    }
}
