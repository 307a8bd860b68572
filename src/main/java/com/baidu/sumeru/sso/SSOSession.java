package com.baidu.sumeru.sso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session that the open platform grants to a calling app (access token, expiry, scope...).
 * It is handed to the caller as the JSON text of {@link #toString()}.
 */
public class SSOSession {

    private final JSONObject json;

    private final String accessToken;

    private final long expiresIn;

    private final String scope;

    /**
     * @param json the server's or redirect's parameters
     * @param requireToken when true, a missing access_token throws
     */
    public SSOSession(JSONObject json, boolean requireToken) throws JSONException {
        this.json = json;
        this.accessToken = requireToken ? json.getString(SSOConstants.PARAM_ACCESS_TOKEN)
                : json.optString(SSOConstants.PARAM_ACCESS_TOKEN);
        this.expiresIn = json.optLong(SSOConstants.PARAM_EXPIRES_IN);
        this.scope = json.optString(SSOConstants.PARAM_SCOPE);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
