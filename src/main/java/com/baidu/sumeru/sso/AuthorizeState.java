package com.baidu.sumeru.sso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The native authorize answer: the signed-in user's portrait and the permissions ("req_perms")
 * that still need the user's consent. An empty list means nothing is left to confirm.
 */
public class AuthorizeState {

    private final JSONObject json;

    private final String mPortait;

    private final List<OAuthPermission> mReqPerms = new ArrayList<OAuthPermission>();

    public AuthorizeState(JSONObject json) throws JSONException {
        this.json = json;
        mPortait = json.optString("portrait");
        JSONArray perms = json.optJSONArray("req_perms");
        if (perms != null) {
            for (int i = 0; i < perms.length(); i++) {
                mReqPerms.add(new OAuthPermission(perms.getJSONObject(i)));
            }
        }
    }

    public List<OAuthPermission> getmReqPerms() {
        return mReqPerms;
    }

    public String getmPortait() {
        return mPortait;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
