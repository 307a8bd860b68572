/*
 * Holds one order's display text, image addresses and commands, all as strings, filled by fromJson
 * from a flat JSON object plus nested "details" and "action" objects. Top-level keys are read with
 * optString, so a missing key becomes an empty string. Fields that come from a nested object stay
 * null when that object is absent. No key is required: any non-null object yields an item.
 */
package com.baidu.searchbox.personalcenter.orders.data2;

import org.json.JSONObject;

/**
 * 代表着每一个订单项的实体
 */
public class OrderItem {
    /**
     * Read from "order_id"; unlike the other fields it keeps an m prefix, but is handled the same
     * way.
     */
    private String mOrderId;

    private String orderTime;
    private String shopImage;
    private String shopTitle;
    private String statusText;

    /**
     * orderTitle and orderImage come from the top level, while the five detail fields below come
     * from the "details" object.
     */
    private String orderTitle;
    private String orderImage;
    /**
     * leftDetail, midDetail and rightDetail are the "left", "mid" and "right" keys of
     * details.line1, while line2 and line3 are plain strings taken straight from "details".
     */
    private String leftDetail;
    private String midDetail;
    private String rightDetail;
    private String line2;
    private String line3;

    /**
     * actionText and actionCommand are read only from the "action" object, separate from the
     * top-level command below.
     */
    private String actionText;
    private String actionCommand;
    /**
     * command and indexCommand are read from the top-level keys "command" and "index_command".
     */
    private String command;
    /**
     * delUrl and delDesc are read from the top-level keys "del_url" and "del_desc".
     */
    private String delUrl;
    private String delDesc;
    private String indexCommand;
    private String footer;

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String id) {
        this.mOrderId = id;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public void setOrderImage(String orderImage) {
        this.orderImage = orderImage;
    }

    public String getLeftDetail() {
        return leftDetail;
    }

    public void setLeftDetail(String leftDetail) {
        this.leftDetail = leftDetail;
    }

    public String getMidDetail() {
        return midDetail;
    }

    public void setMidDetail(String midDetail) {
        this.midDetail = midDetail;
    }

    public String getRightDetail() {
        return rightDetail;
    }

    public void setRightDetail(String rightDetail) {
        this.rightDetail = rightDetail;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionCommand() {
        return actionCommand;
    }

    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getDelUrl() {
        return delUrl;
    }

    public void setDelUrl(String delUrl) {
        this.delUrl = delUrl;
    }

    public String getDelDesc() {
        return delDesc;
    }

    public void setDelDesc(String delDesc) {
        this.delDesc = delDesc;
    }

    public String getIndexCommand() {
        return indexCommand;
    }

    public void setIndexCommand(String indexCommand) {
        this.indexCommand = indexCommand;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * 从 json 数据中解析出 OrderItem 实体类
     */
    public static OrderItem fromJson(JSONObject jsonObject) {
        // Only a null object returns null, so OrderListData's null branch is reached just for that
        // case.
        if (jsonObject == null) {
            return null;
        }
        OrderItem item = new OrderItem();
        item.setOrderId(jsonObject.optString("order_id"));
        item.setOrderTime(jsonObject.optString("order_time"));
        item.setShopImage(jsonObject.optString("shop_img"));
        item.setShopTitle(jsonObject.optString("shop_title"));

        item.setStatusText(jsonObject.optString("status_text"));
        item.setOrderTitle(jsonObject.optString("order_title"));
        item.setOrderImage(jsonObject.optString("order_img"));

        // With no "details", all five detail fields stay null. With "details" but no "line1", only
        // left, mid and right stay null, and line2 and line3 become empty strings if their keys
        // are missing too.
        JSONObject detailObj = jsonObject.optJSONObject("details");
        if (detailObj != null) {
            JSONObject line1 = detailObj.optJSONObject("line1");
            if (line1 != null) {
                item.setLeftDetail(line1.optString("left"));
                item.setMidDetail(line1.optString("mid"));
                item.setRightDetail(line1.optString("right"));
            }
            item.setLine2(detailObj.optString("line2"));
            item.setLine3(detailObj.optString("line3"));
        }

        // With no "action", both action fields stay null; with one, missing keys give empty
        // strings. Null and empty string can both mean absent here.
        JSONObject accActionObj = jsonObject.optJSONObject("action");
        if (accActionObj != null) {
            item.setActionCommand(accActionObj.optString("command"));
            item.setActionText(accActionObj.optString("text"));
        }
        // These top-level keys are read whatever the nested objects held.
        item.setCommand(jsonObject.optString("command"));
        item.setDelUrl(jsonObject.optString("del_url"));
        item.setDelDesc(jsonObject.optString("del_desc"));
        item.setIndexCommand(jsonObject.optString("index_command"));
        item.setFooter(jsonObject.optString("footer"));

        // For any non-null input the item is returned, even if every key was missing.
        return item;
    }
}
