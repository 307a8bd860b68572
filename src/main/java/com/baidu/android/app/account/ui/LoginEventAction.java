/*
 * RxJava Action1 that casts each emitted object to HomeOperationChangedEvent and hands it to
 * HomeLoginView.onAccountEvent.
 */
package com.baidu.android.app.account.ui;

import com.baidu.android.app.account.HomeOperationManager;

import rx.functions.Action1;

class LoginEventAction implements Action1 {
    final HomeLoginView homeLoginView;

    LoginEventAction(HomeLoginView homeLoginView) {
        this.homeLoginView = homeLoginView;
    }

    @Override
    public void call(Object arg) {
        // Any other object type fails here with a ClassCastException.
        onEvent((HomeOperationManager.HomeOperationChangedEvent) arg);
    }

    public void onEvent(HomeOperationManager.HomeOperationChangedEvent event) {
        homeLoginView.onAccountEvent(event);
    }
}
