/*
 * Positive button handler for the quick-register dialog: dismisses it and closes the activity,
 * returning the entered phone number.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;
import android.content.Intent;

class RegisterDialogConfirmListener implements DialogInterface.OnClickListener {

    final QuicklyRegisterActivity registerActivity;

    RegisterDialogConfirmListener(QuicklyRegisterActivity spec) {
        registerActivity = spec;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        registerActivity.dialog.dismiss();

        Intent intent = new Intent();
        intent.putExtra("mUserPhone", registerActivity.phoneEditText.getPhoneNum());
        // The caller receives result code 300 with the phone number under the mUserPhone extra.
        registerActivity.setResult(300, intent);
        registerActivity.finish();
    }
}
