package com.baidu.android.app.account.ui;

import android.widget.ImageView;

/**
 * The eye icon of {@link PasswordEditText}: each tap shows or hides the password.
 */
class PasswordEyeClickListener implements AccountEditText.OnRightIconClickListener {
    final PasswordEditText editText;

    PasswordEyeClickListener(PasswordEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onRightIconClick(ImageView rightIcon) {
        editText.setPasswordVisible(!editText.isPasswordVisible());
    }
}
