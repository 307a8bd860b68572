/*
 * Click handler that hides the suggestion list and the keyboard on the login activity, then calls
 * startRegister with 0.
 */
package com.baidu.android.app.account;

import android.view.View;

class LoginModeClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    LoginModeClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.setSuggestVisible(false);
        this.activity.hideKeyboard();
        this.activity.startRegister(0);
    }
}
