package com.baidu.android.app.account;

/**
 * Keeps the session stores (local, SDK, cookies) in step after a sign-in or a change made
 * elsewhere.
 */
public interface AccountSync {

    /**
     * Copies the session of a fresh SDK sign-in into the other stores.
     */
    void loginSync(UserxHelper.UserAccountActionItem action);

    /**
     * Reconciles the stores; the same as syncCheckFrom(null).
     */
    void syncCheck();

    /**
     * Reconciles the stores after a change that src describes (may be null).
     */
    void syncCheckFrom(UserxHelper.UserAccountActionItem src);
}
