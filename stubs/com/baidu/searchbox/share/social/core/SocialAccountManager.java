package com.baidu.searchbox.share.social.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the share SDK's account view of the channel sign-ins: reads the session that
 * SessionManager keeps for a channel ({"user_name": ..., "expires_at": epoch ms}).
 */
public final class SocialAccountManager {

    private static SocialAccountManager sInstance;

    private final Context mContext;

    private SocialAccountManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SocialAccountManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SocialAccountManager(context);
        }
        return sInstance;
    }

    /** The signed-in account of a channel, or null when none is saved or it can't be read. */
    public SocialAccount getAccount(String mediaType) {
        String session = SessionManager.getInstance(mContext).get(mediaType);
        if (TextUtils.isEmpty(session)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(session);
            return new SocialAccount(json.optString("user_name"), json.optLong("expires_at"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** A channel account: its user name and when its sign-in ends. */
    public static class SocialAccount {
        private final String mUserName;
        private final long mExpiresAt;

        SocialAccount(String userName, long expiresAt) {
            mUserName = userName;
            mExpiresAt = expiresAt;
        }

        public String getUserName() {
            return mUserName;
        }

        /** True once the end time has passed; 0 means no end time. */
        public boolean isExpired() {
            return mExpiresAt > 0 && System.currentTimeMillis() > mExpiresAt;
        }
    }
}
