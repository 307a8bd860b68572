package com.baidu.android.app.account;

final class LoginResultRunnable implements Runnable {
    final int val$retCode;

    LoginResultRunnable(int i) {
        this.val$retCode = i;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The pending listener hears at most one result and is cleared right after.
        if (BoxSapiAccountManager.pendingLoginListener != null) {
            BoxSapiAccountManager.pendingLoginListener.onResult(this.val$retCode);
            BoxSapiAccountManager.pendingLoginListener = null;
        }
    }
}
