package com.baidu.searchbox.feed.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a new list's copy of an item treats the older copy (the server's "dup" object):
 * nodup_del=1 drops older copies of it from the cache, keep_read=1 carries the read state over.
 */
public class DupInfo {

    public String noDupDel = "0";
    public String keepRead = "0";

    /** Reads the server's "dup" object. */
    public DupInfo parseJson(JSONObject json) {
        if (json != null) {
            noDupDel = json.optString("nodup_del", "0");
            keepRead = json.optString("keep_read", "0");
        }
        return this;
    }

    /** Reads the object that {@link #toJson()} wrote into the database. */
    public DupInfo fromJson(JSONObject json) {
        return parseJson(json);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("nodup_del", noDupDel);
            json.put("keep_read", keepRead);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public boolean isNoDupDel() {
        return "1".equals(noDupDel);
    }

    public boolean keepsReadState() {
        return "1".equals(keepRead);
    }
}
