/*
 * Hides a BDCommentInputWindow when the back key goes down while the window is showing, and
 * consumes the event; otherwise it returns false so the key passes on.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.view.KeyEvent;
import android.view.View;

class WindowKeyListener implements View.OnKeyListener {
    final BDCommentInputWindow window;

    WindowKeyListener(BDCommentInputWindow window) {
        this.window = window;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 0 is ACTION_DOWN, and key code 4 is KEYCODE_BACK.
        if (event.getAction() != 0 || keyCode != 4 || !this.window.isShowing()) {
            return false;
        }
        this.window.hideWindow();
        return true;
    }
}
