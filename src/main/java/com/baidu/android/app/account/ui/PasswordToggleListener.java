/*
 * Right-icon click handler that flips a PasswordEditText between showing and hiding its password.
 */
package com.baidu.android.app.account.ui;

import android.widget.ImageView;

class PasswordToggleListener implements AccountEditText.OnRightIconClickListener {
    final PasswordEditText passwordEditText;

    PasswordToggleListener(PasswordEditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    @Override
    public void onRightIconClick(ImageView rightIconView) {
        if (this.passwordEditText.isPasswordVisible()) {
            this.passwordEditText.setPasswordVisible(false);
        } else {
            this.passwordEditText.setPasswordVisible(true);
        }
        // Puts the cursor back at the end of the text after the switch, whatever the switch did to
        // the selection.
        this.passwordEditText.editText.setSelection(this.passwordEditText.editText.getText().length());
    }
}
