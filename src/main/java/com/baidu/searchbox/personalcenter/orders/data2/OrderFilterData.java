/*
 * Parses the "orderfilter" object of a JSON response into a version number and a list of filter
 * groups. Each element of its "dataset" array is handed to OrderFilterGroup.fromJson as a string.
 * A null input, a missing "orderfilter" or a missing "dataset" each yield null, and groups that
 * fail to parse are skipped, so the list can be shorter than the array.
 */
package com.baidu.searchbox.personalcenter.orders.data2;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单筛选的实体，包含 version 以及 OrderFilterGroup 的 list
 */
public class OrderFilterData {
    /**
     * Holds -1 when "version" is absent from the JSON.
     */
    private int version;
    /**
     * Starts empty so fromJson can append straight to it; setFilterGroups replaces the reference
     * with whatever it is given, null included.
     */
    private ArrayList<OrderFilterGroup> filterGroups = new ArrayList<>();

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ArrayList<OrderFilterGroup> getFilterGroups() {
        return filterGroups;
    }

    public void setFilterGroups(ArrayList<OrderFilterGroup> filterGroups) {
        this.filterGroups = filterGroups;
    }

    /**
     * 从 json 对象中解析出 OrderFilterData 对象
     */
    public static OrderFilterData fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject fo = jsonObject.optJSONObject("orderfilter");
        if (fo == null) {
            return null;
        }
        OrderFilterData format = new OrderFilterData();
        format.setVersion(fo.optInt("version", -1));
        JSONArray filterArray = fo.optJSONArray("dataset");
        if (null != filterArray) {
            int length = filterArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    // The element is turned back into text because OrderFilterGroup.fromJson takes
                    // a string and parses it again; a non-object element makes getJSONObject
                    // throw, which skips only that element.
                    OrderFilterGroup orderFilterGroup = OrderFilterGroup.fromJson(filterArray.getJSONObject(i).toString());
                    if (null != orderFilterGroup) {
                        format.filterGroups.add(orderFilterGroup);
                    } else {
                        if (SearchBoxApp.DEBUG) {
                            Log.e("OrderFilterDataList", "some data has error.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A missing "dataset" gives null, while an empty array gives an object with an empty
            // list.
            return null;
        }
        return format;
    }
}
