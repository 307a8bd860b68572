/*
 * Reports the registration statistics event from a touch on the quick-register view, only while
 * the activity's animating flag is false; the flag is then set so later touches skip it.
 */
package com.baidu.android.app.account.activity;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.sapi2.utils.StatEvent;
import com.baidu.sapi2.utils.StatService;

class RegisterTouchListener implements View.OnTouchListener {

    final QuicklyRegisterActivity registerActivity;

    RegisterTouchListener(QuicklyRegisterActivity spec) {
        registerActivity = spec;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!registerActivity.animating) {
            StatService.onEvent(StatEvent.OP_REG);
            registerActivity.animating = true;
        }
        // Returning false leaves the touch unconsumed so normal click handling still runs.
        return false;
    }
}
