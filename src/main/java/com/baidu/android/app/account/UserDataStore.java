package com.baidu.android.app.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.webkit.sdk.BCookieManager;

/**
 * The session as web pages see it: the BDUSS cookie of the browser kernel. A page that signs in
 * or out changes the cookie; the other session values are kept beside it and count only while
 * they were saved with the bduss that the cookie holds now.
 */
public class UserDataStore implements AccountDataStore {
    /** The address whose cookies carry the session, as the cookie helpers read it. */
    static final String COOKIE_URL = "http://m.baidu.com";

    static final String COOKIE_DOMAIN = ".baidu.com";

    static final String PREFS_NAME = "box_account_cookie_session";

    private final SharedPreferences mPrefs;

    public UserDataStore(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads one cookie value by name from the session address, or null.
     */
    static String readCookie(String name) {
        if (!webkitReady()) {
            return null;
        }
        String cookies = BCookieManager.getInstance().getCookie(COOKIE_URL);
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && TextUtils.equals(pair.substring(0, eq).trim(), name)) {
                String value = pair.substring(eq + 1).trim();
                return TextUtils.isEmpty(value) ? null : value;
            }
        }
        return null;
    }

    /**
     * The kernel's cookies can be used only once the browser kernel is set up, as the cookie
     * helpers of the net layer check too; before that the store holds no session.
     */
    static boolean webkitReady() {
        return SearchBoxInitHelper.getInstance(AppRuntime.getAppContext()).isWebkitInited();
    }

    private static void writeBdussCookie(String bduss) {
        if (!webkitReady()) {
            return;
        }
        String value;
        if (TextUtils.isEmpty(bduss)) {
            value = "BDUSS=; domain=" + COOKIE_DOMAIN + "; path=/; expires=Thu, 01 Jan 1970 00:00:00 GMT";
        } else {
            value = "BDUSS=" + bduss + "; domain=" + COOKIE_DOMAIN + "; path=/";
        }
        BCookieManager.getInstance().setCookie(COOKIE_URL, value);
    }

    @Override
    public boolean isLogin() {
        return !TextUtils.isEmpty(readCookie("BDUSS"));
    }

    @Override
    public boolean clearAllSession() {
        writeBdussCookie(null);
        mPrefs.edit().clear().commit();
        return !isLogin();
    }

    @Override
    public String getSession(String key) {
        String bduss = readCookie("BDUSS");
        if (TextUtils.equals(key, "BoxAccount_bduss")) {
            return bduss;
        }
        // The side values belong to the bduss they were saved with.
        if (bduss == null || !TextUtils.equals(bduss, mPrefs.getString("BoxAccount_bduss", null))) {
            return null;
        }
        return mPrefs.getString(key, null);
    }

    @Override
    public void validateSession(AccountInfo info) {
        if (info == null) {
            return;
        }
        writeBdussCookie(info.bduss);
        mPrefs.edit()
                .putString("BoxAccount_bduss", info.bduss)
                .putString("BoxAccount_ptoken", info.ptoken)
                .putString("BoxAccount_uid", info.uid)
                .putString("BoxAccount_displayname", info.displayname)
                .commit();
    }
}
