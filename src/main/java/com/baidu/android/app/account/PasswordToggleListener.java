/*
 * Handles the right-icon click of an AccountEditText. It hides the SMS login layout while the
 * suggestion list is showing and shows it otherwise.
 */
package com.baidu.android.app.account;

import android.widget.ImageView;

import com.baidu.android.app.account.ui.AccountEditText;

class PasswordToggleListener implements AccountEditText.OnRightIconClickListener {
    final BoxLoginActivity activity;

    PasswordToggleListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public void onRightIconClick(ImageView imageView) {
        if (this.activity.suggestView.isSuggestionsShowing()) {
            this.activity.showSmsLoginLayout(false);
        } else {
            this.activity.showSmsLoginLayout(true);
        }
    }
}
