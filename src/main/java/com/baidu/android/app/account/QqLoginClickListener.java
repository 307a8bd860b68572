package com.baidu.android.app.account;

import android.view.View;

class QqLoginClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    QqLoginClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    /**
     * The SMS layout and keyboard are cleared first, before QQ login starts.
     */
    @Override
    public void onClick(View v) {
        this.activity.showSmsLoginLayout(false);
        this.activity.hideKeyboard();
        this.activity.startQqLogin();
    }
}
