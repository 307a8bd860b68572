/*
 * Lets the back key close the share popup. The popup installs this listener on its focusable root
 * layout, and a back press while the popup is showing runs the animated dismiss.
 */
package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

/**
 * <p>Listener that dismisses the popup on the back key.</p>
 */
class ShareMenuKeyListener implements OnKeyListener {

    final ShareMenuPopup popup;

    ShareMenuKeyListener(ShareMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning true consumes the back press. Other keys and ACTION_UP return false and are
        // not handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                && popup.isShowing()) {
            popup.dismiss();
            return true;
        }

        return false;
    }

}
