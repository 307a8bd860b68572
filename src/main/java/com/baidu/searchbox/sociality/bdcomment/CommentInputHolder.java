package com.baidu.searchbox.sociality.bdcomment;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.searchbox.util.Utility;

/**
 * Watches the input window's comment text and updates its counter and send button on the UI
 * thread.
 */
class CommentInputHolder implements TextWatcher {
    final BDCommentInputWindow window;

    CommentInputHolder(BDCommentInputWindow window) {
        this.window = window;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Utility.runOnUiThread(new CommentCountUpdater(this, s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
