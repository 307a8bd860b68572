/*
 * Dialog button handler for the SMS code verification screen: records a statistics event, then
 * ends the activity as cancelled.
 */
package com.baidu.android.app.account.activity;

import android.content.DialogInterface;

import com.baidu.searchbox.statistics2.StatisticsHelper;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final SmscodeVerifyActivity activity;

    ExitDialogClickListener(SmscodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatisticsHelper.onEvent(this.activity.getApplicationContext(), "016612");
        // 0 is RESULT_CANCELED, so the caller sees the verification as abandoned.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
