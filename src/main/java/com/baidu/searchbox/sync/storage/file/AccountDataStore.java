package com.baidu.searchbox.sync.storage.file;

import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import java.io.File;

/**
 * Files of one account, kept in the app's files directory under "account_data/<uid>". Like
 * UserPrefs, every accessor takes the caller's uid and works only while that account is signed in.
 */
public class AccountDataStore {
    private static final Object sLock = new Object();
    private static AccountDataStore sInstance;
    private static String sUid;

    private final File mDir;

    private AccountDataStore(String uid) {
        mDir = new File(new File(AppContextHolder.getAppContext().getFilesDir(), "account_data"), uid);
    }

    public static AccountDataStore getInstance() {
        return switchUser(null);
    }

    /** Binds the store to the account; an empty uid means the signed-in one. */
    public static AccountDataStore switchUser(String uid) {
        synchronized (sLock) {
            uid = TextUtils.isEmpty(uid) ? AccountUidProvider.getUid(AppContextHolder.getAppContext()) : uid;
            if (sInstance == null || !TextUtils.equals(sUid, uid)) {
                sInstance = new AccountDataStore(uid);
                sUid = uid;
            }
            return sInstance;
        }
    }

    /** Whether the account holds a file of that name. */
    public boolean hasFile(String uid, String name) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        if (!TextUtils.equals(currentUid, uid)) {
            throw new AccountChangeException(currentUid, uid);
        }
        return new File(switchUser(currentUid).mDir, name).exists();
    }
}
