/*
 * List of introduction pages exchanged as a JSON array; it is also the item type the config
 * handler returns and the cache stores. Each object in the array becomes an IntroductionPageData
 * through its own fromJson, and toJson rebuilds the array from each page's toJson.
 */
package com.baidu.searchbox.introduction.template;

import java.util.ArrayList;
import java.util.List;

import com.baidu.searchbox.net.NetData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionGroupData implements IntroductionJsonData, NetData.ResponseItem {
    public List<IntroductionPageData> items = new ArrayList<>();

    @Override
    public void fromJson(String str) {
        try {
 JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
 JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
 IntroductionPageData introductionPageData = new IntroductionPageData();
                    introductionPageData.fromJson(optJSONObject.toString());
                    this.items.add(introductionPageData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJson() {
 JSONArray jSONArray = new JSONArray();
        try {
            for (IntroductionPageData introductionPageData : this.items) {
                // Null pages are dropped, so a round trip can shorten the list.
                if (introductionPageData != null) {
                    jSONArray.put(new JSONObject(introductionPageData.toJson()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }
}
