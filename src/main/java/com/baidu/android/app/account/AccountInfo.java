package com.baidu.android.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;

/**
 * The signed-in user as the account layer hands it out: the session (bduss, ptoken, uid, display
 * name) and the profile values kept in {@link AccountPrefs}.
 */
public class AccountInfo {
    /** Key under which the source of the latest login is kept; reset on logout. */
    static final String KEY_LOGIN_SRC = "user_login_src_key";

    public String bduss;
    public String ptoken;
    public String uid;
    public String displayname;
    public String deviceId;
    public String phone;
    public String email;
    public String portrait;
    public String portraitSign;
    public String username;
    /** The name the user chose to show, when the profile has one. */
    public String nickname;
    public boolean incompleteUser;
    public boolean isInitialPortrait;
    public boolean hasPassword;
    /** Source of the login that made this session ("type:src"), as announced by notifyLogin. */
    public String cachedInfo;

    /**
     * The device id that goes with the account in requests.
     */
    public static String getDeviceId(Context context) {
        return DeviceId.getDeviceID(context);
    }

    /**
     * Returns what notifyLogin stored about the current login, or null when nothing was stored.
     */
    public static String getCachedInfo(Context context) {
        return AccountPrefs.getString(context, KEY_LOGIN_SRC, null);
    }

    /**
     * Announces a completed login: keeps its source for later readers until the next logout.
     */
    public static void notifyLogin(Context context, UserxHelper.UserAccountActionItem item) {
        if (item == null) {
            return;
        }
        String src = TextUtils.isEmpty(item.getType()) ? item.getSrc() : item.getType() + ":" + item.getSrc();
        AccountPrefs.putString(context, KEY_LOGIN_SRC, src);
    }

    @Override
    public String toString() {
        return "AccountInfo{uid=" + uid + ", displayname=" + displayname + ", username=" + username
                + ", portrait=" + portrait + "}";
    }
}
