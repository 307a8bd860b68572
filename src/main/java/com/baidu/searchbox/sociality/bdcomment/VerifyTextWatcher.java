package com.baidu.searchbox.sociality.bdcomment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the input window's verify-code box: once a whole code is typed, the comment is sent
 * again with it, counted as the first verified attempt.
 */
class VerifyTextWatcher implements TextWatcher {
    final BDCommentInputWindow window;

    VerifyTextWatcher(BDCommentInputWindow window) {
        this.window = window;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == ButtonTouchListener.VERIFY_CODE_LENGTH) {
            window.sendAttempts = 1;
            window.sendComment(window.inputBox.getText().toString(), s.toString());
        }
    }
}
