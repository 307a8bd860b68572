package com.baidu.searchbox.account.sdk;

import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.searchbox.common.runtime.AppContextHolder;

/**
 * Hands the signed-in account to the embedded group-buying (Nuomi) SDK: the SDK reads the user's
 * bduss from its own preferences, so a login is written there.
 */
public final class AccountSdkManager {

    private static final AccountSdkManager INSTANCE = new AccountSdkManager();

    private AccountSdkManager() {
    }

    public static AccountSdkManager getInstance() {
        return INSTANCE;
    }

    /** Gives the SDK the bduss of the account that just signed in. */
    public void setBduss(String bduss) {
        // The SDK's preferences are opened here too, since the SDK may not have started yet.
        LocalPrefs.init(AppContextHolder.getAppContext());
        LocalPrefs.setBduss(bduss);
    }
}
