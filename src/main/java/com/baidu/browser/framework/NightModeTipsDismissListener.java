/*
 * Click listener whose only effect is dismissing the frame view's night-mode popup tip, whatever
 * view was clicked.
 */
package com.baidu.browser.framework;

import android.view.View;

class NightModeTipsDismissListener implements View.OnClickListener {

    final BdFrameView frameView;

    NightModeTipsDismissListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onClick(View v) {
        frameView.dismissNightModePopupTips();
    }
}
