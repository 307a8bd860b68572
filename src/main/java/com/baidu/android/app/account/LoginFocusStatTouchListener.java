/*
 * Reports the login statistic on the first touch. Because the keyboardShown flag lives on the
 * activity, it reports once per activity, not once per view.
 */
package com.baidu.android.app.account;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;

//首次触摸时上报一次登录操作统计
class LoginFocusStatTouchListener implements View.OnTouchListener {
    final BoxLoginActivity activity;

    LoginFocusStatTouchListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.activity.keyboardShown) {
            StatService.onEvent(StatEvent.OP_LOGIN);
            this.activity.keyboardShown = true;
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
