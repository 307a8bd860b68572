/*
 * Limits the group nickname input to a weighted length of 12. Past the limit it removes the
 * characters just inserted and restores the cursor; otherwise it shows the current length. The
 * counter row is hidden while the field is empty.
 */
package com.baidu.searchbox.account.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.StreamUtils;

class NickNameTextWatcher implements TextWatcher {
    final GroupNickNameActivity nickNameActivity;

    NickNameTextWatcher(GroupNickNameActivity gna) {
        nickNameActivity = gna;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(TextUtils.isEmpty(s)) {
            nickNameActivity.mLlRestNum.setVisibility(View.GONE);
        } else {
            float length = StreamUtils.getWeightedLength(s.toString());
            if(length > 12) {
                try {
                    // Cuts out the count characters inserted at start. For example, typing 2
                    // characters at position 5 keeps characters 0 to 5 and everything from
                    // position 7 on.
                    nickNameActivity.mInput.setText(s.subSequence(0, start) + ""
                        +  s.subSequence(start + count, s.length()));
                    nickNameActivity.mInput.setSelection(start);
                } catch (Exception e) {
                    if (GroupNickNameActivity.DEBUG) {
                        Log.e("GroupNickNameActivity", "onTextChanged err :" + e.getStackTrace());
                    }
                }
            } else {
                // The counter uses StreamUtils.getLength, not the weighted length used for the
                // limit.
                nickNameActivity.mTvNumNow.setText("" + StreamUtils.getLength(s.toString()));
            }
            nickNameActivity.mLlRestNum.setVisibility(View.VISIBLE);
        }
    }

    public void afterTextChanged(Editable s) {

    }
}
