/*
 * Hides the soft keyboard using the input box's window token. CommentInputDialog posts it 400 ms
 * after onDismiss, as a second hide after the one dismiss already made.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.view.inputmethod.InputMethodManager;

class HideInputRunnable implements Runnable {
    final CommentInputDialog dialog;

    HideInputRunnable(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.dialog.mInputEditText.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.dialog.mInputEditText.getWindowToken(), 0);
    }
}
