package com.baidu.searchbox.share.social.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the share SDK's store of channel sign-ins: one saved session (a JSON text) per
 * channel name, in the app's preferences. SocialAccountManager reads what is saved here.
 */
public final class SessionManager {

    static final String PREFS_NAME = "bdsocialshare_sessions";

    private static SessionManager sInstance;

    private final SharedPreferences mPrefs;

    private SessionManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SessionManager(context);
        }
        return sInstance;
    }

    /** The saved session of a channel, or null. */
    String get(String mediaType) {
        return mPrefs.getString(mediaType, null);
    }

    /**
     * Drops the session of a channel (unbinding it).
     *
     * @return whether a session was saved and is now removed.
     */
    public boolean remove(String mediaType) {
        if (!mPrefs.contains(mediaType)) {
            return false;
        }
        return mPrefs.edit().remove(mediaType).commit();
    }
}
