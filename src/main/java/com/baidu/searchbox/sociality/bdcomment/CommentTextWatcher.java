package com.baidu.searchbox.sociality.bdcomment;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.searchbox.util.Utility;

/**
 * Watches the dialog's comment text and updates its word limit and send button on the UI thread.
 */
class CommentTextWatcher implements TextWatcher {
    final CommentInputDialog dialog;

    CommentTextWatcher(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Utility.runOnUiThread(new TextChangedRunnable(this, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
