package com.baidu.android.app.account;

import android.content.DialogInterface;

/**
 * The "log in by SMS" button of the dialog shown after repeated password failures: switches the
 * page to SMS login.
 */
class LoginDialogConfirmListener implements DialogInterface.OnClickListener {
    final BoxLoginActivity activity;

    LoginDialogConfirmListener(BoxLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.showSmsLogin();
    }
}
