/*
 * Click handler that clears suggestions and the keyboard, then calls showSmsLoginLayout with true
 * on the activity.
 */
package com.baidu.android.app.account;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    ToggleClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.setSuggestVisible(false);
        this.activity.hideKeyboard();
        this.activity.showSmsLoginLayout(true);
    }
}
