/*
 * Runs on the main thread after a local save fails. It shows the toast for the error code and
 * closes the editor without posting a page position.
 */
package com.baidu.searchbox.navigation.newnavigation;

class LoginFailRunnable implements Runnable {
    final LoginSaveCallback callback;
    final int errorCode;

    LoginFailRunnable(LoginSaveCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        callback.activity.showSyncError(errorCode);
        callback.activity.finish();
    }
}
