/*
 * Watches the dialog's root layout and records the visible window height and whether the soft
 * keyboard is open in fields of CommentInputDialog.
 */
package com.baidu.searchbox.sociality.bdcomment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.common.util.ScreenUtils;

class DialogLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CommentInputDialog dialog;

    DialogLayoutListener(CommentInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        this.dialog.mroot.getWindowVisibleDisplayFrame(rect);
        // The visible frame height is stored in keyboardHeight; whenever it changes, the verify
        // panel is repositioned.
        int visibleHeight = rect.bottom - rect.top;
        int screenHeight = this.dialog.mContext.getResources().getDisplayMetrics().heightPixels;
        if (this.dialog.keyboardHeight != visibleHeight) {
            this.dialog.keyboardHeight = visibleHeight;
            this.dialog.updateVerifyPanelPosition(this.dialog.mContext.getResources().getConfiguration().orientation);
        }
        // A difference below 4px means the soft keyboard is hidden
        int heightDiff = (screenHeight - ScreenUtils.getStatusBarHeight()) - visibleHeight;
        // For example, a 2340 px screen with an 80 px status bar and 2260 visible gives 0, so the
        // keyboard counts as hidden; 1400 visible gives 860, so it counts as shown. Status goes
        // from 0 to 1 on the first shown pass, and when the keyboard hides again at status 1 both
        // inputs lose focus.
        if (heightDiff < 0 || heightDiff >= 4) {
            if (this.dialog.mStatus == 0) {
                this.dialog.mStatus = 1;
            }
        } else if (this.dialog.mStatus == 1) {
            this.dialog.mInputEditText.clearFocus();
            this.dialog.mverifyInput.clearFocus();
        }
    }
}
