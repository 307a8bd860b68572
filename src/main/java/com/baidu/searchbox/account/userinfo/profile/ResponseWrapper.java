/*
 * Pairs a parsed ProvinceCityManager.ProvinceInfo with a JSONObject so both travel together. Each
 * is stored and returned as set, and stays null until set.
 */
package com.baidu.searchbox.account.userinfo.profile;

import com.baidu.searchbox.account.userinfo.ProvinceCityManager;
import org.json.JSONObject;

/**
 * used to make the response wrapped
 *
 */
public class ResponseWrapper {
    private ProvinceCityManager.ProvinceInfo response;
    private JSONObject json;

    public void setResponse(ProvinceCityManager.ProvinceInfo response) {
        this.response = response;
    }

    public ProvinceCityManager.ProvinceInfo getResponse() {
        return response;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
