/*
 * Parses a group lookup JSON string into flat fields taken from the data object's 130 entry and
 * its dataset object. A null or empty string returns null instead of a response.
 */
package com.baidu.searchbox.sociality.data;

import android.text.TextUtils;

import com.baidu.searchbox.util.JsonObjectParser;

import org.json.JSONObject;

public class GroupResponse {
    public String avatar = "";
    public int errno = -1;
    public String exist = "";
    public String groupKey = "";
    public String groupname = "";
    public String sign = "";
    public String timestamp = "";

    public static GroupResponse parseGroup(String responseStr) {
        GroupResponse result = null;
        if (!TextUtils.isEmpty(responseStr)) {
            result = new GroupResponse();
            JSONObject jsonObject = JsonObjectParser.parse(responseStr);
            // optInt yields 0 when errno is missing, replacing the -1 default, and turns a numeric
            // string such as "5" into 5.
            result.errno = jsonObject.optInt("errno");
            result.timestamp = jsonObject.optString("timestamp");
            JSONObject data = jsonObject.optJSONObject("data");
            // Missing data, 130 or dataset sections leave the matching fields at their
            // empty-string defaults.
            if (data != null) {
                JSONObject search = data.optJSONObject("130");
                if (search != null) {
                    result.exist = search.optString("exist");
                    JSONObject dataset = search.optJSONObject("dataset");
                    if (dataset != null) {
                        // gk is stored as groupKey and group_name as groupname.
                        result.groupKey = dataset.optString("gk");
                        result.groupname = dataset.optString("group_name");
                        result.avatar = dataset.optString("avatar");
                        result.sign = dataset.optString("sign");
                    }
                }
            }
        }
        return result;
    }
}
