/*
 * Parses the "orderlist" object of a JSON response into a page of OrderItem entries, a has-more
 * flag and error text, and lets later pages be appended to an earlier one through merge.
 * fromJsonString parses raw text and hands it to fromJson. Either returns null when the input or
 * "orderlist" is missing, but a missing "dataset" still yields an object with no orders. listType
 * is never read from JSON: the caller sets it, and merge uses it to refuse a page of another type.
 */
package com.baidu.searchbox.personalcenter.orders.data2;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListData {
    /**
     * Starts empty and grows through fromJson and merge; getOrders hands out this same list, so
     * changes made through it change this object.
     */
    private ArrayList<OrderItem> orders = new ArrayList<>();
    /**
     * True only when "has_more" is exactly 1; a missing key or any other number gives false.
     */
    private boolean hasMoreData;
    private String errorCode;
    private String errorMessage;
    private String errorTitle;
    private String errorCommand;
    /**
     * Stays 0 until a caller sets it; merge compares it between pages.
     */
    private int listType;

    public ArrayList<OrderItem> getOrders() {
        return orders;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setErrorCode(String code) {
        this.errorCode = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorCommand() {
        return errorCommand;
    }

    public void setErrorCommand(String errorCommand) {
        this.errorCommand = errorCommand;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listtype) {
        this.listType = listtype;
    }

    /**
     * Appends the other page's orders after this one's and takes over its hasMoreData, so the
     * result reports whether anything follows the newest page. Example: 3 orders with has_more 1
     * merged with 2 orders with has_more 0 gives 5 orders and false. A null page or one with a
     * different listType is ignored, and error fields are never copied.
     */
    public void merge(OrderListData data) {
        if (data == null || data.listType != listType) {
            return;
        }
        ArrayList<OrderItem> dataOrders = data.getOrders();
        if (dataOrders != null) {
            orders.addAll(dataOrders);
            hasMoreData = data.isHasMoreData();
        }
    }

    /**
     * A null or empty string, or text that is not a JSON object, gives null; a parse error is only
     * printed.
     */
    public static OrderListData fromJsonString(String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                return fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /* 解析出 OrderListData 实体类 */
    public static OrderListData fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject ol = jsonObject.optJSONObject("orderlist");
        if (ol == null) {
            return null;
        }
        OrderListData orderListData = new OrderListData();
        orderListData.setHasMoreData(1 == ol.optInt("has_more", 0));
        orderListData.setErrorCode(ol.optString("err_code"));
        orderListData.setErrorMessage(ol.optString("err_msg"));
        orderListData.setErrorTitle(ol.optString("err_title"));
        orderListData.setErrorCommand(ol.optString("err_command"));
        // Unlike OrderFilterData, an absent "dataset" leaves the order list empty instead of
        // returning null.
        JSONArray orderArray = ol.optJSONArray("dataset");

        if (null != orderArray) {
            int length = orderArray.length();
            for (int i = 0; i < length; i++) {
                try {
                    // getJSONObject throws for an element that is not an object; the catch skips
                    // only that element, so the page keeps the rest.
                    OrderItem orderItem = OrderItem.fromJson(orderArray.getJSONObject(i));
                    if (null != orderItem) {
                        orderListData.orders.add(orderItem);
                    } else {
                        if (SearchBoxApp.DEBUG) {
                            Log.e("OrderList", "some data has error.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orderListData;
    }

}
