/*
 * Infers whether the keyboard is open from layout resizes, then hides the bottom container while
 * it seems open and shows it otherwise.
 */
package com.baidu.android.app.account;

import com.baidu.android.app.account.ui.ResizeRelativeLayout;
import com.baidu.android.common.logging.Log;

class KeyboardVisibilityListener implements ResizeRelativeLayout.OnResizeListener {
    final BoxLoginActivity activity;

    KeyboardVisibilityListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // Every resize first hides the SMS login layout and resets the flag, so only the tests
        // below can set it.
        this.activity.showSmsLoginLayout(false);
        this.activity.suggestEnabled = false;
        if (BoxLoginActivity.DEBUG) {
            Log.d("BoxLoginActivity", "菜单高度 h = " + h + ",oldh = " + oldh);
        }
        // 首次高度变小时记下此时的高度
        if (h < oldh && oldh > 0 && this.activity.keyboardShownHeight == 0) {
            // 0 means no height recorded yet, so it is set only once.
            this.activity.keyboardShownHeight = h;
        }
        // A shrink counts as open, and so does any height at or below the first shrunken height.
        // For example, 1200 to 800 records 800 and counts as open. Going from 800 back to 1200
        // fails both tests, so the bottom container returns.
        if (h < oldh) {
            this.activity.suggestEnabled = true;
        } else if (h <= this.activity.keyboardShownHeight && this.activity.keyboardShownHeight != 0) {
            this.activity.suggestEnabled = true;
        }
        if (BoxLoginActivity.DEBUG) {
            Log.d("BoxLoginActivity", "是否打开 软键盘  = " + this.activity.suggestEnabled);
        }
        if (this.activity.suggestEnabled) {
            this.activity.hideBottomContainer();
        } else {
            this.activity.showBottomContainer();
        }
    }
}
