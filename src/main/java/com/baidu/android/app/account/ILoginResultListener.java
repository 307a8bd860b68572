package com.baidu.android.app.account;

/**
 * An older name of {@link BoxAccountManager.OnLoginResultListener}: gets 0, -1 or -2 after a
 * login page closes.
 */
public interface ILoginResultListener extends BoxAccountManager.OnLoginResultListener {
}
