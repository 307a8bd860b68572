/*
 * Touch handler that hides suggestions and the keyboard on the login activity. It returns false,
 * so the touch is not consumed and the touched view still handles it.
 */
package com.baidu.android.app.account;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
    final BoxLoginActivity activity;

    LoginTouchListener(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        this.activity.setSuggestVisible(false);
        this.activity.hideKeyboard();
        return false;
    }
}
