/*
 * Negative button handler for the quick-register activity's dialog; it only dismisses the dialog
 * and leaves the activity open.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;

class RegisterDialogCancelListener implements DialogInterface.OnClickListener {

    final QuicklyRegisterActivity registerActivity;

    RegisterDialogCancelListener(QuicklyRegisterActivity spec) {
        registerActivity = spec;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        registerActivity.dialog.dismiss();
    }
}
