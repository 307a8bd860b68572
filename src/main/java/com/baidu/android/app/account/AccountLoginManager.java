package com.baidu.android.app.account;

import android.content.Context;

/**
 * An older name of the account entry point; the same manager as {@link AccountManager2}.
 */
public final class AccountLoginManager {
    private AccountLoginManager() {
    }

    public static BoxSapiAccountManager getInstance(Context context) {
        return AccountManager2.getInstance(context);
    }
}
