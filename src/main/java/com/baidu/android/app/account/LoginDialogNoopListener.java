package com.baidu.android.app.account;

import android.content.DialogInterface;

/**
 * The close button of the dialog shown after repeated password failures: only closes it.
 */
class LoginDialogNoopListener implements DialogInterface.OnClickListener {
    final BoxLoginActivity activity;

    LoginDialogNoopListener(BoxLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
