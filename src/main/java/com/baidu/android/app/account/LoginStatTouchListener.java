/*
 * Same one-time report as LoginFocusStatTouchListener; both use the activity's keyboardShown, so
 * whichever is touched first reports.
 */
package com.baidu.android.app.account;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;

//首次触摸时上报一次登录操作统计。
class LoginStatTouchListener implements View.OnTouchListener {
    final BoxLoginActivity activity;

    LoginStatTouchListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.activity.keyboardShown) {
            StatService.onEvent(StatEvent.OP_LOGIN);
            this.activity.keyboardShown = true;
        }
        // Not consuming the event lets the view's own onTouchEvent still run.
        return false;
    }
}
