package com.baidu.sapi2.share;

import com.baidu.sapi2.SapiAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code.
 * Keeps the accounts signed in here so that other apps of the same maker may use them; this
 * stand-in shares with no other app and only records them.
 */
public final class AccountSharer {
    private static final AccountSharer INSTANCE = new AccountSharer();

    private final List<SapiAccount> shared = new ArrayList<SapiAccount>();

    private AccountSharer() {
    }

    public static AccountSharer getInstance() {
        return INSTANCE;
    }

    /** Records the account once; a null account is ignored. */
    public synchronized void shareAccount(SapiAccount account) {
        if (account != null && !shared.contains(account)) {
            shared.add(account);
        }
    }

    public synchronized List<SapiAccount> getSharedAccounts() {
        return new ArrayList<SapiAccount>(shared);
    }
}
