/*
 * Tracks the visible frame height and keyboard state of a BDCommentInputWindow, in the same way
 * DialogLayoutListener does for the dialog.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.common.util.ScreenUtils;

class WindowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BDCommentInputWindow window;

    WindowLayoutListener(BDCommentInputWindow window) {
        this.window = window;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.window.mRootView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        int screenHeight = this.window.mContext.getResources().getDisplayMetrics().heightPixels;
        // The window's screenHeight field holds the visible frame height; each change calls
        // updateVerifyLayout with the current orientation.
        if (this.window.screenHeight != visibleHeight) {
            this.window.screenHeight = visibleHeight;
            this.window.updateVerifyLayout(this.window.mContext.getResources().getConfiguration().orientation);
        }
        // A difference below 4px means the soft keyboard is hidden
        int heightDiff = (screenHeight - ScreenUtils.getStatusBarHeight()) - visibleHeight;
        // For example, a 1920 px screen with a 60 px status bar and 1860 visible gives 0, so at
        // status 1 both inputs lose focus. A difference of 4 or more, or below 0, counts as the
        // keyboard shown and moves status 0 to 1.
        if (heightDiff < 0 || heightDiff >= 4) {
            if (this.window.mStatus == 0) {
                this.window.mStatus = 1;
            }
        } else if (this.window.mStatus == 1) {
            this.window.inputBox.clearFocus();
            this.window.verifyInput.clearFocus();
        }
    }
}
