/*
 * Server item groups kept as the raw JSON array together with their version number.
 */
package com.baidu.searchbox.personalcenter.itemdata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *个人中心项数据
 * 
 */
public class PersonalItemData {
    
    private int versionCode;
    private JSONArray groups;
    
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    public int getVersionCode() {
        return versionCode;
    }
    public void setGroups(JSONArray groups) {
        this.groups = groups;
    }
    public JSONArray getGroups() {
        return groups;
    }
    
    /**
     * Writes the version under "g_t", the key isCacheLegal reads back, so this output can later be
     * loaded as the saved disk document.
     */
    public String toJsonString(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groups", groups);
            jsonObject.put("g_t", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    
}
