/*
 * Touch handler that logs the SMS-login statistics event only the first time it fires. The
 * activity's finishing flag serves as the once-only guard. The touch is never consumed.
 */
package com.baidu.android.app.account;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;

class SmsLoginTouchListener implements View.OnTouchListener {
    final BoxLoginActivity activity;

    SmsLoginTouchListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (!this.activity.finishing) {
            StatService.onEvent(StatEvent.OP_SMS_LOGIN);
            this.activity.finishing = true;
        }
        return false;
    }
}
