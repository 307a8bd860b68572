/*
 * Empties the group remark screen's input field when the clear control is clicked.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

class RemarkClearClickListener implements View.OnClickListener {
    final GroupRemarkNameActivity remarkNameActivity;

    RemarkClearClickListener(GroupRemarkNameActivity gna) {
        remarkNameActivity = gna;
    }
    public void onClick(View v) {
        remarkNameActivity.mInput.setText("");
    }
}
