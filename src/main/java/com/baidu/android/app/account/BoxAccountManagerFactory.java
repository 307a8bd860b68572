package com.baidu.android.app.account;

import android.content.Context;

/**
 * An older name of the account entry point; the same manager as {@link AccountManager2}.
 */
public final class BoxAccountManagerFactory {
    private BoxAccountManagerFactory() {
    }

    public static BoxAccountManager getAccountManager(Context context) {
        return AccountManager2.getInstance(context);
    }
}
