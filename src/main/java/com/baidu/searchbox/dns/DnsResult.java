/*
 * Holds a resolved IP list with its type and subType codes, exposed through getters and as a JSON
 * object.
 */
package com.baidu.searchbox.dns;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResult {
    private List<String> ipList;
    private int type;
    private int subType;

    /**
     * A null or empty list is stored as null, so callers only need a null check. A non-empty list
     * is wrapped read-only, not copied.
     */
    public DnsResult(List<String> ipList, int type, int subType) {
        if (ipList != null && !ipList.isEmpty()) {
            this.ipList = Collections.unmodifiableList(ipList);
        } else {
            this.ipList = null;
        }
        this.type = type;
        this.subType = subType;
    }

    public List<String> getIpList() {
        return ipList;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * A JSONException is printed, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject object  = new JSONObject();
        try {
            object.put("type", type);
            object.put("subType", subType);
            object.put("ipList", new JSONArray(ipList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
