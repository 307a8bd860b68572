/*
 * Empties the remark input on tap, using setText so that any TextWatcher on the field sees the
 * change.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class RemarkNameClearClickListener implements View.OnClickListener {
    final AccountRemarkNameActivity activity;

    RemarkNameClearClickListener(AccountRemarkNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.remarkInput.setText("");
    }
}
