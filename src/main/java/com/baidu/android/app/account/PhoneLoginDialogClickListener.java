package com.baidu.android.app.account;

import android.content.DialogInterface;

import com.baidu.sapi2.dto.LoginDTO;

class PhoneLoginDialogClickListener implements DialogInterface.OnClickListener {
    final BoxLoginActivity this$0;

    PhoneLoginDialogClickListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The login type dialog is dismissed first, then login runs with the PHONE type.
        this.this$0.userNameHintDialog.dismiss();
        this.this$0.doLogin(LoginDTO.LoginType.PHONE);
    }
}
