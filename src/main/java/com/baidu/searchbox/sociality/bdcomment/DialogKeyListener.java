/*
 * Closes the comment dialog when the back key goes down on its root view and consumes that event;
 * other keys and key-up events pass through.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {
    final CommentInputDialog dialog;

    DialogKeyListener(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN, and key code 4 is KEYCODE_BACK.
        if (event.getAction() != 0 || keyCode != 4) {
            return false;
        }
        this.dialog.closeDialog();
        return true;
    }
}
