/*
 * Runs after the hint icon's exit animation. It hides the icon and its window root, detaches that
 * root through the tip manager, and clears the manager's hintIcon reference.
 */
package com.baidu.searchbox.downloads.ui;

import android.view.View;
import android.widget.ImageView;

class HintAnimationEndRunnable implements Runnable {

    HintAnimationEndRunnable(OldHintRunnable hr, ImageView iv) {
        oldHintRunnable = hr;
        hintView = iv;
    }

    final OldHintRunnable oldHintRunnable;
    final ImageView hintView;

    public void run() {
        if (hintView != null && oldHintRunnable.tipManager.hintWindowRoot != null) {
            hintView.clearAnimation();
            hintView.setVisibility(View.GONE);
            oldHintRunnable.tipManager.hintWindowRoot.setVisibility(View.GONE);
        }

        // This sits outside the null check, so removal is attempted even when hintView or the root
        // is null.
        oldHintRunnable.tipManager.removeViewSafely(oldHintRunnable.tipManager.hintWindowRoot);

        oldHintRunnable.tipManager.hintIcon = null;
    }
}
