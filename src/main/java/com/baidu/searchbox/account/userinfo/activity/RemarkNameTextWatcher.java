/*
 * Keeps the remark input within a length limit and keeps the clear button in step with the text.
 * Empty text hides the button; any text shows it and gets measured. Only onTextChanged does work,
 * and the other two callbacks are empty.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.StreamUtils;

class RemarkNameTextWatcher implements TextWatcher {
    final AccountRemarkNameActivity activity;

    RemarkNameTextWatcher(AccountRemarkNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            try {
                // Measured with StreamUtils, not s.length(); the limit of 12 is in its units.
                int length = StreamUtils.getStringLength(s.toString());
                // drop the last typed character once the remark gets too long
                if (length > 12) {
                    // The cut removes the final character of the whole text. setText re-enters
                    // this watcher with one character fewer, so the text keeps shrinking until its
                    // measured length is 12 or less, and the selection moves to the new end.
                    activity.remarkInput.setText(s.subSequence(0, s.length() - 1));
                    activity.remarkInput.setSelection(s.length() - 1);
                }
            } catch (Exception e) {
                // If measuring throws, the text is left as typed.
                if (AccountRemarkNameActivity.DEBUG)
                    Log.e("AccountRemarkNameActivity", "onTextChanged");
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
