/*
 * Delivers a stored return code to the manager's static pending login listener once, then clears
 * that field. A later run therefore finds null and does nothing.
 */
package com.baidu.android.app.account;

final class LoginResultRunnable implements Runnable {
    final int retCode;

    LoginResultRunnable(int retCode) {
        this.retCode = retCode;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (BoxSapiAccountManager.pendingLoginListener != null) {
            BoxSapiAccountManager.pendingLoginListener.onResult(this.retCode);
            BoxSapiAccountManager.pendingLoginListener = null;
        }
    }
}
