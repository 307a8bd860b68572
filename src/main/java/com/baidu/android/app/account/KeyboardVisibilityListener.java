package com.baidu.android.app.account;

import com.baidu.android.app.account.ui.ResizeRelativeLayout;
import com.baidu.android.common.logging.Log;

class KeyboardVisibilityListener implements ResizeRelativeLayout.OnResizeListener {
    final BoxLoginActivity this$0;

    KeyboardVisibilityListener(BoxLoginActivity boxLoginActivity) {
        this.this$0 = boxLoginActivity;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        this.this$0.showSmsLoginLayout(false);
        this.this$0.suggestEnabled = false;
        if (BoxLoginActivity.DEBUG) {
            Log.d("BoxLoginActivity", "菜单高度 h = " + h + ",oldh = " + oldh);
        }
        // 首次高度变小时记下此时的高度
        if (h < oldh && oldh > 0 && this.this$0.failureCount == 0) {
            // failureCount holds the first shrunken height here; 0 means none recorded yet, so it
            // is set only once.
            this.this$0.failureCount = h;
        }
        if (h < oldh) {
            this.this$0.suggestEnabled = true;
        } else if (h <= this.this$0.failureCount && this.this$0.failureCount != 0) {
            this.this$0.suggestEnabled = true;
        }
        if (BoxLoginActivity.DEBUG) {
            Log.d("BoxLoginActivity", "是否打开 软键盘  = " + this.this$0.suggestEnabled);
        }
        if (this.this$0.suggestEnabled) {
            this.this$0.hideBottomContainer();
        } else {
            this.this$0.showBottomContainer();
        }
    }
}
