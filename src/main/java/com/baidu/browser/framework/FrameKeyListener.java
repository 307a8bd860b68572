/*
 * Key listener that calls animUnderFullScreen(false) on every key event while the new toolbar is
 * visible. It returns false in every case, so the key event is never consumed here.
 */
package com.baidu.browser.framework;

import android.view.KeyEvent;
import android.view.View;

class FrameKeyListener implements View.OnKeyListener {

    final BdFrameView frameView;

    FrameKeyListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (frameView.mNewToolBar.getVisibility() == View.VISIBLE) {
            frameView.animUnderFullScreen(false);
        }
        return false;
    }
}
