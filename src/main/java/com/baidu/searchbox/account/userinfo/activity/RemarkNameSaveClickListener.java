/*
 * Hands a tap on the save control straight to the activity's saveRemarkName, with no checks of its
 * own.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class RemarkNameSaveClickListener implements View.OnClickListener {
    final AccountRemarkNameActivity activity;

    RemarkNameSaveClickListener(AccountRemarkNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveRemarkName();
    }
}
