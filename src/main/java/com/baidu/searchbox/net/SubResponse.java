package com.baidu.searchbox.net;

import org.json.JSONObject;

import java.util.List;

/**
 * One action of a JSON reply, as the suggestion code reads it: its data set as JSON objects.
 */
public class SubResponse extends NetData.NetResponse {

    public List<JSONObject> getJsonObjects() {
        return getDataList();
    }
}
