/*
 * Handles the save click on the group remark screen by calling hideInput, generateFinalData and
 * handleResult on the activity, in that order.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

class RemarkSaveClickListener implements View.OnClickListener {
    final GroupRemarkNameActivity remarkNameActivity;

    RemarkSaveClickListener(GroupRemarkNameActivity gna) {
        remarkNameActivity = gna;
    }
    public void onClick(View v) {
        remarkNameActivity.hideInput();
        remarkNameActivity.generateFinalData();
        remarkNameActivity.handleResult();
    }
}
