package com.baidu.sapi2;

import org.json.JSONObject;

/**
 * Stand-in for the outside sign-in SDK (SAPI); not its code. A signed-in session.
 */
public class SapiAccount {
    public String uid;
    public String displayname;
    public String username;
    public String bduss;
    public String stoken;
    /** The app that the session came from (for a shared session). */
    public String app;
    private String ptoken;
    String socialPortrait;

    /** The portrait that a third-party sign-in brought, or null. */
    public String getSocialPortrait() {
        return socialPortrait;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("uid", uid);
            o.put("displayname", displayname);
            o.put("username", username);
            o.put("bduss", bduss);
            o.put("stoken", stoken);
            o.put("app", app);
            o.put("ptoken", ptoken);
        } catch (Exception e) {
            // put only fails for non-finite numbers
        }
        return o;
    }

    static SapiAccount fromJSONObject(JSONObject o) {
        if (o == null) {
            return null;
        }
        SapiAccount a = new SapiAccount();
        a.uid = o.optString("uid", null);
        a.displayname = o.optString("displayname", null);
        a.username = o.optString("username", null);
        a.bduss = o.optString("bduss", null);
        a.stoken = o.optString("stoken", null);
        a.app = o.optString("app", null);
        a.ptoken = o.optString("ptoken", null);
        return a;
    }

    @Override
    public String toString() {
        return "SapiAccount{uid=" + uid + ", displayname=" + displayname + "}";
    }
}
