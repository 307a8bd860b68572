package com.baidu.searchbox.sociality.bdcomment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the dialog's verify-code box: once a whole code is typed, the comment is sent again with
 * it. verifyState 1 marks the send as a verified one, so a repeated code request shows the
 * verify-error toast.
 */
class ButtonTouchListener implements TextWatcher {
    /** Length of a verify code. */
    static final int VERIFY_CODE_LENGTH = 4;

    final CommentInputDialog dialog;

    ButtonTouchListener(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == VERIFY_CODE_LENGTH) {
            dialog.verifyState = 1;
            dialog.sendComment(dialog.mInputEditText.getText().toString(), s.toString());
        }
    }
}
