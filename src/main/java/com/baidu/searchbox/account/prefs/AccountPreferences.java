package com.baidu.searchbox.account.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;

/**
 * Settings kept per signed-in user (friend counts, the friend list's last sync time, search
 * switches): each user's
 * values live in their own preferences file, so a switch of account does not mix them.
 */
public final class AccountPreferences {
    private static final String PREFS_PREFIX = "account_user_prefs";
    private static volatile AccountPreferences sInstance;

    private final Context mContext;

    private AccountPreferences(Context context) {
        mContext = context;
    }

    public static AccountPreferences getInstance() {
        if (sInstance == null) {
            synchronized (AccountPreferences.class) {
                if (sInstance == null) {
                    sInstance = new AccountPreferences(AppRuntime.getAppContext());
                }
            }
        }
        return sInstance;
    }

    /** The preferences of the user signed in now; a shared file when nobody is. */
    private SharedPreferences prefs() {
        String uid = com.baidu.android.app.account.AccountManager2.getInstance(mContext)
                .getSession("BoxAccount_uid");
        String name = TextUtils.isEmpty(uid) ? PREFS_PREFIX : PREFS_PREFIX + "_" + uid;
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
