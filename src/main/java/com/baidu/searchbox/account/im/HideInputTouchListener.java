/*
 * Touch listener that hides the soft input on any touch.
 */
package com.baidu.searchbox.account.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * hide input touch listener
 */
class HideInputTouchListener  implements View.OnTouchListener {
     final SelectFriendListActivity activity;

    HideInputTouchListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.hideInput();
        // Returning false leaves the event unconsumed, so the view still scrolls or clicks as
        // usual.
        return false;
    }
}
