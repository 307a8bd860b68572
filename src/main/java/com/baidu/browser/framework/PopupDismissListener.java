/*
 * When the attached popup is dismissed, calls animUnderFullScreen(false) on the frame view;
 * SafeUrlPopupListener makes the matching true call when its popup shows.
 */
package com.baidu.browser.framework;

import com.baidu.android.ext.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    
    final BdFrameView frameView;

    PopupDismissListener(BdFrameView frameView) {
        this.frameView = frameView;
    }

    @Override
    public void onDismiss() {
        frameView.animUnderFullScreen(false);
    }
}
