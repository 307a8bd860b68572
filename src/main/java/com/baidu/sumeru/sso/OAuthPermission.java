package com.baidu.sumeru.sso;

import org.json.JSONObject;

/**
 * One permission (scope) that an app asks for, with its text for the user and whether the user
 * may leave it out.
 */
public class OAuthPermission {

    private final String mScope;

    private final String mDetail;

    private final boolean mOptional;

    public OAuthPermission(JSONObject json) {
        mScope = json.optString("scope");
        mDetail = json.optString("detail");
        mOptional = json.optBoolean("optional", json.optInt("optional") == 1);
    }

    public String getmScope() {
        return mScope;
    }

    public String getmDetail() {
        return mDetail;
    }

    public boolean ismOptional() {
        return mOptional;
    }
}
