package com.baidu.sapi2.shell.listener;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Told how a sign-in inside a SapiWebView page ended.
 */
public abstract class AuthorizationListener {
    public abstract void onSuccess();

    public abstract void onFailed(int errNo, String errorMsg);

    /** Whether the page should show its own result; false by default. */
    public boolean onForbidden() {
        return false;
    }

    /** Runs before onSuccess with the account that the page signed in; nothing by default. */
    public void beforeSuccess(com.baidu.sapi2.SapiAccount account) {
    }
}
