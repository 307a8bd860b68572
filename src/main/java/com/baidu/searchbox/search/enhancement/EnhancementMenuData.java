/*
 * Holds a menu response parsed from JSON. parse keeps the whole object together with its tips
 * string and its suglist array.
 */
package com.baidu.searchbox.search.enhancement;

import com.baidu.searchbox.search.enhancement.data.UrlStateData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 菜单主数据
 */
public class EnhancementMenuData extends UrlStateData {

    private JSONObject menuJson;
    // 操作菜单的字符串
    private JSONArray actionList;
    private String tips;
    private JSONArray suggestList;

    public JSONArray getActionList() {
        return actionList;
    }

    public String getTips() {
        return tips;
    }
    
    public JSONArray getSuggestList() {
        return suggestList;
    }

    /**
     * A null json leaves earlier values in place. optString gives an empty string when tips is
     * absent, and optJSONArray gives null when suglist is absent or not an array.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            menuJson = json;
            tips = json.optString("tips");
            suggestList = json.optJSONArray("suglist");
        }
    }
    
    public JSONObject getMenuJson(){
        return menuJson;
    }
}
