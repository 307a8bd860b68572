/*
 * Global-layout listener that infers keyboard show and hide from changes in the window's visible
 * height, which it keeps in the activity's mCurWindowHeight between passes.
 */
package com.baidu.searchbox;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.searchbox.common.util.ScreenUtils;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActionBarBaseActivity activity;
    final View decorView;

    KeyboardVisibilityListener(ActionBarBaseActivity a, View v) {
        activity = a;
        decorView = v;
    }

    public void onGlobalLayout() {
        // The Rect is created once and reused on later layout passes.
        if (activity.mLayoutRect == null) {
            activity.mLayoutRect = new Rect();
        }
        decorView.getWindowVisibleDisplayFrame(activity.mLayoutRect);
        int height = activity.mLayoutRect.height();
        // No event fires while mCurWindowHeight is 0 or less, so a pass with no height recorded
        // before it only records one.
        if (activity.mCurWindowHeight > 0 && height != activity.mCurWindowHeight) {
            // Changes no larger than the status bar height are ignored; with a 72 px status bar,
            // 1800 to 1000 reports popup true, 1800 to 1750 reports nothing.
            if (height > activity.mCurWindowHeight && height - activity.mCurWindowHeight > ScreenUtils.getStatusBarHeight()) {
                activity.onKeyboardPopup(false);
            } else if (height < activity.mCurWindowHeight && activity.mCurWindowHeight - height > ScreenUtils.getStatusBarHeight()) {
                activity.onKeyboardPopup(true);
            }
        }
        // Recorded on every pass, so the next change is measured from this height.
        activity.mCurWindowHeight = height;
    }
}
