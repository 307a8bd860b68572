/*
 * Caps the group remark input at 15 StreamUtils.getLength units and shows the clear control only
 * while the field has text. Past the limit it drops the last character and moves the cursor to the
 * new end.
 */
package com.baidu.searchbox.account.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.StreamUtils;

class RemarkTextWatcher implements TextWatcher {
    final GroupRemarkNameActivity remarkNameActivity;

    RemarkTextWatcher(GroupRemarkNameActivity gna) {
        remarkNameActivity = gna;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            remarkNameActivity.mClearInput.setVisibility(View.GONE);
        } else {
            int length = StreamUtils.getLength(s.toString());
            if (length > 15) {
                try {
                    // Removes the final character, not necessarily the one just typed. For
                    // example, inserting at the front of an over-limit text trims its last
                    // character.
                    remarkNameActivity.mInput.setText(s.subSequence(0, s.length() - 1));
                    remarkNameActivity.mInput.setSelection(s.length() - 1);
                } catch (Exception e) {
                    if (GroupRemarkNameActivity.DEBUG) {
                        Log.e("GroupRemarkNameActivity", "onTextChanged err :" + e.getStackTrace());
                    }
                }
            }
            remarkNameActivity.mClearInput.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
