/*
 * Rx action that casts each emitted object to a login result event and hands it to the login
 * activity. Every emitted object must be a LoginResultEvent, or the cast throws
 * ClassCastException.
 */
package com.baidu.android.app.account;

import com.baidu.android.app.account.event.LoginResultEvent;

import rx.functions.Action1;

class LoginResultAction implements Action1 {
    final BoxLoginActivity activity;

    LoginResultAction(BoxLoginActivity boxLoginActivity) {
        this.activity = boxLoginActivity;
    }

    @Override
    public void call(Object o) {
        handleLoginResult((LoginResultEvent) o);
    }

    public void handleLoginResult(LoginResultEvent result) {
        this.activity.onLoginResultEvent(result);
    }
}
