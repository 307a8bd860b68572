/*
 * Counterpart of PhoneLoginDialogClickListener. It closes userNameHintDialog and calls doLogin
 * with the USERNAME type, whichever button was pressed.
 */
package com.baidu.android.app.account;

import android.content.DialogInterface;

import com.baidu.sapi2.dto.LoginDTO;

class UsernameLoginDialogClickListener implements DialogInterface.OnClickListener {
    final BoxLoginActivity activity;

    UsernameLoginDialogClickListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.userNameHintDialog.dismiss();
        this.activity.doLogin(LoginDTO.LoginType.USERNAME);
    }
}
