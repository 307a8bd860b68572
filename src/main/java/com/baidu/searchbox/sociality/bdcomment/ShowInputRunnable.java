/*
 * Opens the soft keyboard for the dialog's input box; onCreateView schedules it 150 ms after
 * building the view.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.view.inputmethod.InputMethodManager;

class ShowInputRunnable implements Runnable {
    final CommentInputDialog dialog;

    ShowInputRunnable(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) this.dialog.mInputEditText.getContext().getSystemService("input_method");
        if (imm != null) {
            // When the input method is not yet serving the box, clearing and re-requesting focus
            // makes it the focused view before showSoftInput runs with no flags.
            if (!imm.isActive(this.dialog.mInputEditText)) {
                this.dialog.mInputEditText.clearFocus();
                this.dialog.mInputEditText.requestFocus();
            }
            imm.showSoftInput(this.dialog.mInputEditText, 0);
        }
    }
}
