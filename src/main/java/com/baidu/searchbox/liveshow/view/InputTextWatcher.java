/*
 * Enforces the length cap by removing the last character of the whole text once
 * StreamUtils.getTextLength exceeds 30, then placing the cursor at the new end. Because setText
 * fires this watcher again, a paste that overshoots is trimmed one character per call until it
 * fits. This is the last character of the whole text, not necessarily the one just typed.
 */
package com.baidu.searchbox.liveshow.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.common.util.StreamUtils;

/**
 * Caps the input at 30 units as counted by StreamUtils.getTextLength.
 */
class InputTextWatcher implements TextWatcher {

    final ChatContainerView chatView;

    InputTextWatcher(ChatContainerView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, including the result of clearing the field, is skipped before the length is
        // measured.
        if (TextUtils.isEmpty(s))
            return;
        int textLength = StreamUtils.getTextLength(s.toString()); // get the right length for this text
        if (textLength > 30) { // beyond the defined length
            try {
                chatView.inputEdit.setText(s.subSequence(0, s.length() - 1));
                chatView.inputEdit.setSelection(s.length() - 1);
            } catch (Exception e) {
                if (ChatContainerView.DEBUG) {
                    Log.e("ChatContainerView", "onTextChanged err :" + e.getStackTrace());
                }
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
