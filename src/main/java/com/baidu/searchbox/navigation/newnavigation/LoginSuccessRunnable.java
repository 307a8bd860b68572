/*
 * Runs on the main thread after a successful local save and publishes the adapter's page index
 * before finishing.
 */
package com.baidu.searchbox.navigation.newnavigation;

class LoginSuccessRunnable implements Runnable {
    final LoginSaveCallback callback;

    LoginSuccessRunnable(LoginSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.finishWithResult();
    }
}
