package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. Holds the signed-in session of this app (kept in a private preference file once the SDK
 * is configured) and hands out the account service.
 */
public final class SapiAccountManager {
    static final String PREFS_NAME = "sapi_stand_in";

    private static SapiAccountManager sInstance;
    private static SilentShareListener sSilentShareListener;
    private static ReceiveShareListener sReceiveShareListener;

    private SapiConfiguration mConfiguration;
    private SapiAccountService mAccountService;
    private SapiAccount mSession;
    private boolean mSilentShareDone;

    /** Told when a session shared by another app was taken in without asking. */
    public interface SilentShareListener {
        void onSilentShare();
    }

    /** Told when another app shared a session with this one. */
    public interface ReceiveShareListener {
        void onReceiveShare();
    }

    private SapiAccountManager() {
    }

    public static synchronized SapiAccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new SapiAccountManager();
        }
        return sInstance;
    }

    /**
     * Configures the SDK; the first configuration reads the kept session.
     */
    public synchronized void init(SapiConfiguration configuration) {
        boolean first = mConfiguration == null;
        mConfiguration = configuration;
        if (first && configuration != null && configuration.context != null) {
            String json = prefs().getString("session", null);
            if (json != null) {
                try {
                    mSession = SapiAccount.fromJSONObject(new JSONObject(json));
                } catch (Exception e) {
                    mSession = null;
                }
            }
            mSilentShareDone = prefs().getBoolean("silent_share_done", false);
        }
    }

    public synchronized SapiConfiguration getSapiConfiguration() {
        return mConfiguration;
    }

    Context getContext() {
        return mConfiguration != null ? mConfiguration.context : null;
    }

    private SharedPreferences prefs() {
        return mConfiguration.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized SapiAccountService getAccountService() {
        if (mAccountService == null) {
            mAccountService = new SapiAccountService(this);
        }
        return mAccountService;
    }

    public synchronized boolean isLogin() {
        return mSession != null && !TextUtils.isEmpty(mSession.bduss);
    }

    /** The current session, or null. */
    public synchronized SapiAccount getSession() {
        return mSession;
    }

    /**
     * One value of the current session: "bduss", "uid", "displayname", "username", "ptoken" or
     * "stoken"; null when signed out or unknown.
     */
    public synchronized String getSession(String key) {
        return getSession(key, null);
    }

    public synchronized String getSession(String key, String def) {
        if (mSession == null || key == null) {
            return def;
        }
        String value;
        if ("bduss".equals(key)) {
            value = mSession.bduss;
        } else if ("uid".equals(key)) {
            value = mSession.uid;
        } else if ("displayname".equals(key)) {
            value = mSession.displayname;
        } else if ("username".equals(key)) {
            value = mSession.username;
        } else if ("ptoken".equals(key)) {
            value = mSession.getPtoken();
        } else if ("stoken".equals(key)) {
            value = mSession.stoken;
        } else {
            value = null;
        }
        return value != null ? value : def;
    }

    /**
     * Makes account the current session; an account without bduss is ignored.
     */
    public synchronized void validate(SapiAccount account) {
        if (account == null || TextUtils.isEmpty(account.bduss)) {
            return;
        }
        mSession = account;
        save();
    }

    public synchronized void logout() {
        mSession = null;
        save();
    }

    /**
     * Sessions that other apps on this device share; the stand-in runs with no such app.
     */
    public List<SapiAccount> getShareAccounts() {
        return new ArrayList<SapiAccount>();
    }

    public static synchronized void registerSilentShareListener(SilentShareListener listener) {
        sSilentShareListener = listener;
    }

    public static synchronized void registerReceiveShareListener(ReceiveShareListener listener) {
        sReceiveShareListener = listener;
    }

    static synchronized SilentShareListener getSilentShareListener() {
        return sSilentShareListener;
    }

    static synchronized ReceiveShareListener getReceiveShareListener() {
        return sReceiveShareListener;
    }

    /** Whether a silent share was taken in since the last reset. */
    public synchronized boolean isSilentShareDone() {
        return mSilentShareDone;
    }

    /** See {@link com.baidu.sapi2.utils.SapiUtils#resetSilentShareStatus}. */
    public synchronized void resetSilentShare() {
        mSilentShareDone = false;
        if (mConfiguration != null) {
            prefs().edit().putBoolean("silent_share_done", false).apply();
        }
    }

    private void save() {
        if (mConfiguration == null || mConfiguration.context == null) {
            return;
        }
        SharedPreferences.Editor e = prefs().edit();
        if (mSession == null) {
            e.remove("session");
        } else {
            e.putString("session", mSession.toJSONObject().toString());
        }
        e.apply();
    }
}
