package com.baidu.android.app.account;

import android.content.DialogInterface;

import com.baidu.sapi2.dto.LoginDTO;

class UsernameLoginDialogClickListener implements DialogInterface.OnClickListener {
    final BoxLoginActivity this$0;

    UsernameLoginDialogClickListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The login type dialog is dismissed first, then login runs with the USERNAME type.
        this.this$0.userNameHintDialog.dismiss();
        this.this$0.doLogin(LoginDTO.LoginType.USERNAME);
    }
}
