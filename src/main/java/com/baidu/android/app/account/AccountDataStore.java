package com.baidu.android.app.account;

/**
 * One place that holds a session under the BoxAccount_ keys (bduss, ptoken, uid, displayname):
 * the local store, the browser cookies or the sign-in SDK.
 */
public interface AccountDataStore {

    boolean isLogin();

    /**
     * Drops the session held here.
     *
     * @return true when the store is empty afterwards
     */
    boolean clearAllSession();

    /**
     * @param key one of BoxAccount_bduss, BoxAccount_ptoken, BoxAccount_uid, BoxAccount_displayname
     * @return the value, or null when not signed in here
     */
    String getSession(String key);

    /**
     * Makes this store hold the session of info; a null info changes nothing.
     */
    void validateSession(AccountInfo info);

    /**
     * Stores the session of info; by default the same as {@link #validateSession}.
     */
    default void saveAccountInfo(AccountInfo info) {
        validateSession(info);
    }
}
