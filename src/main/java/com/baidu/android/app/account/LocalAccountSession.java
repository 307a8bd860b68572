package com.baidu.android.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The app's own copy of the session, in a private preference file. It is the store that
 * {@link BaseAccountManager#isLogin()} and {@link BaseAccountManager#getSession(String)} answer from.
 */
public class LocalAccountSession implements AccountDataStore {
    static final String PREFS_NAME = "box_account_session";

    static final String[] KEYS = {
        "BoxAccount_bduss", "BoxAccount_ptoken", "BoxAccount_uid", "BoxAccount_displayname"
    };

    private final SharedPreferences mPrefs;

    public LocalAccountSession(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(mPrefs.getString("BoxAccount_bduss", null));
    }

    @Override
    public boolean clearAllSession() {
        return mPrefs.edit().clear().commit();
    }

    @Override
    public String getSession(String key) {
        return mPrefs.getString(key, null);
    }

    /**
     * Replaces the whole session with the values of info; fields that are null are removed.
     */
    @Override
    public void validateSession(AccountInfo info) {
        if (info == null) {
            return;
        }
        String[] values = {info.bduss, info.ptoken, info.uid, info.displayname};
        SharedPreferences.Editor editor = mPrefs.edit();
        for (int i = 0; i < KEYS.length; i++) {
            if (values[i] == null) {
                editor.remove(KEYS[i]);
            } else {
                editor.putString(KEYS[i], values[i]);
            }
        }
        editor.commit();
    }
}
