/*
 * Keeps per-user sync preferences in a PreferenceWrapper named uid plus _searchbox, held as a
 * singleton tied to one uid. Each getter and setter first reads the signed-in uid and replaces the
 * singleton if it belongs to someone else. It then acts only when the caller's uid matches the
 * signed-in uid, and throws AccountChangeException otherwise. Callers pass the uid they captured
 * earlier, so a task that outlives a login change can neither read nor write the new user's
 * values.
 */
package com.baidu.searchbox.sync.storage.userprefs;

import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.prefs.PreferenceWrapper;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.util.AccountUidProvider;

public class UserPrefs {
    private PreferenceWrapper mPrefs;

    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile UserPrefs sInstance = null;

    private static final Object sLock = new Object();

    /**
     * Uid of the current sInstance; each accessor compares it with the live account.
     */
    private static String sUid = "anony";

    private UserPrefs(String uid) {
        mPrefs = new PreferenceWrapper(uid + "_searchbox");
    }

    public static UserPrefs getInstance() {
        // Double-checked under sLock, so only the first caller builds the instance.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    String uid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
                    sInstance = new UserPrefs(uid);
                    sUid = uid;
                }
            }
        }

        return sInstance;
    }

    public static UserPrefs switchUser(String uid) {
        synchronized (sLock) {
            // A null or empty uid means the signed-in uid.
            uid = TextUtils.isEmpty(uid) ?
                    AccountUidProvider.getUid(AppContextHolder.getAppContext()) : uid;

            // Reuses the instance when it already belongs to this uid, so repeated calls do not
            // rebuild the wrapper.
            if (sInstance == null || !TextUtils.equals(sUid, uid)) {
                sInstance = new UserPrefs(uid);
                sUid = uid;
            }
        }

        return sInstance;
    }

    public String getString(String uid, String key, String defValue)
            throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        // prefs may become a new instance below, so a caller holding an old instance still reaches
        // the current user's file.
        UserPrefs prefs = this;
        // For example, with sUid A and the account now B, the singleton is switched to B first.
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        // Continuing that example, a caller passing A gets AccountChangeException(B, A), while a
        // caller passing B reads B's value.
        if (TextUtils.equals(currentUid, uid)) {
            return prefs.mPrefs.getString(key, defValue);
        }

        throw new AccountChangeException(currentUid, uid);
    }

    public int getInt(String uid, String key, int defValue) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        UserPrefs prefs = this;
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        if (TextUtils.equals(currentUid, uid)) {
            return prefs.mPrefs.getInt(key, defValue);
        }

        throw new AccountChangeException(currentUid, uid);
    }

    public boolean getBoolean(String uid, String key, boolean defValue)
            throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        UserPrefs prefs = this;
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        if (TextUtils.equals(currentUid, uid)) {
            return prefs.mPrefs.getBoolean(key, defValue);
        }

        throw new AccountChangeException(currentUid, uid);
    }

    /**
     * Writes go through the same switch and check, so a write for a stale uid throws before
     * touching any file.
     */
    public void putString(String uid, String key, String value) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        UserPrefs prefs = this;
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        if (TextUtils.equals(currentUid, uid)) {
            prefs.mPrefs.putString(key, value);

            return;
        }

        throw new AccountChangeException(currentUid, uid);
    }

    public void putInt(String uid, String key, int number) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        UserPrefs prefs = this;
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        if (TextUtils.equals(currentUid, uid)) {
            prefs.mPrefs.putInt(key, number);

            return;
        }

        throw new AccountChangeException(currentUid, uid);
    }

    public void putBoolean(String uid, String key, boolean value) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        UserPrefs prefs = this;
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        if (TextUtils.equals(currentUid, uid)) {
            prefs.mPrefs.putBoolean(key, value);

            return;
        }

        throw new AccountChangeException(currentUid, uid);
    }

    /**
     * Removal is guarded in the same way.
     */
    public void remove(String uid, String key) throws AccountChangeException {
        String currentUid = AccountUidProvider.getUid(AppContextHolder.getAppContext());
        UserPrefs prefs = this;
        if (!TextUtils.equals(sUid, currentUid)) {
            prefs = switchUser(currentUid);
        }

        if (TextUtils.equals(currentUid, uid)) {
            prefs.mPrefs.remove(key);

            return;
        }

        throw new AccountChangeException(currentUid, uid);
    }
}
