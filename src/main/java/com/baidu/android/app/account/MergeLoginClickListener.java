/*
 * Click handler that clears suggestions and the keyboard, then asks the activity to log in with
 * login type MERGE.
 */
package com.baidu.android.app.account;

import android.view.View;

import com.baidu.sapi2.dto.LoginDTO;

class MergeLoginClickListener implements View.OnClickListener {
    final BoxLoginActivity activity;

    MergeLoginClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.setSuggestVisible(false);
        this.activity.hideKeyboard();
        this.activity.doLogin(LoginDTO.LoginType.MERGE);
    }
}
