/*
 * Watches the user name field of the account screen and toggles the activity's clear button as the
 * text changes.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button of the user name field only while the field holds text.
 */
class UserNameTextWatcher implements TextWatcher {
    final AccountUserNameActivity activity;

    UserNameTextWatcher(AccountUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Checked on every change, so deleting the last character hides the button again.
        activity.mClearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
