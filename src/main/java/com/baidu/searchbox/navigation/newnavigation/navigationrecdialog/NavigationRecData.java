/*
 * Holds a recommendation payload, made of a description and an item list, and turns a JSON array
 * of item objects into NavigationRecItem instances. Both NavigationRecRequester and
 * NavigationRecSyncPlugin fill it through parseItems.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import com.baidu.searchbox.net.NetData.ResponseItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationRecData implements ResponseItem {

    public String mDescription; // 描述
    public List<NavigationRecItem> items; // 数据列表

    /**
     * 解析json数据
     * @param array 数据列表
     * @return 数据列表
     */
    public static List<NavigationRecItem> parseItems(JSONArray array) {

        int length = array.length();
        List<NavigationRecItem> items = new ArrayList<NavigationRecItem>();

        for (int i = 0; i < length; i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so [{"name":"a"}, 5] yields one item.
            // Missing fields become empty strings through optString.
            if (item != null) {
                NavigationRecItem navigationRecItem = new NavigationRecItem();
                navigationRecItem.mIconUrl = item.optString("icon");
                navigationRecItem.mName = item.optString("name");
                navigationRecItem.mType = item.optString("type");
                items.add(navigationRecItem);
            }
        }

        return items;
    }
}
