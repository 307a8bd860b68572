package com.baidu.android.app.account;

/**
 * Account helpers for screens that close; the same as the ones of {@link PassSapiHelper}.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    /**
     * Drops the silent-share callback that a closing screen registered.
     */
    public static void clearSilentShareListener() {
        PassSapiHelper.clearSilentShareListener();
    }
}
