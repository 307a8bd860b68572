/*
 * Describes one request to the "feed" action, with its parameters chosen by cmd. "108" sends a
 * single subscribe or cancel operation; "107" sends per-item times plus the stored item sign.
 * setCmd, and for 108 setSubscribeRequest, must be called before the data layer reads
 * getExtraParams and getParams. Any other cmd yields no data parameter at all.
 */
package com.baidu.searchbox.launcher;

import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.feed.userfollow.UserFollowStorage;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.ui.common.data.DataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户频道关注/取消关注/消息Feed数据请求
 */
public class SubscribeNetRequest implements DataSource {
    private List<RequestParam<?>> requestParams;

    private String cmd; // 需要请求的数据

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    private Map<String, String> itemsMap;

    private UserSubscribeHandler.SubscribeParams subscribeRequest; // 订阅相关参数

    public void setSubscribeRequest(UserSubscribeHandler.SubscribeParams subscribeRequest) {
        this.subscribeRequest = subscribeRequest;
    }

    @Override
    public boolean isUrlProcessing() {
        return true;
    }

    @Override
    public boolean isNeedsCache() {
        return true;
    }

    @Override
    public boolean isNeedsLocation() {
        return false;
    }

    @Override
    public boolean isShouldRetry() {
        return false;
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getActionName() {
        return "feed";
    }

    @Override
    public String getExtraParams() {
        // Example: cmd "108" gives "cmd=108", while cmd "107" also appends "&items_sign=" followed
        // by the stored sign; a null cmd gives "cmd=null".
        String params = "cmd=" + cmd;
        if (TextUtils.equals("107", cmd)) {
            params += "&items_sign=" + UserFollowStorage.readUserFollowItemSign(SearchBoxApp.getAppContext());
        }

        return params;
    }

    @Override
    public int getTimeOut() {
        return 15000;
    }

    @Override
    public List getParams() {
        // A fresh list on every call keeps repeated calls from piling up duplicate parameters.
        requestParams = new ArrayList<>();

        if (TextUtils.equals("108", cmd) && subscribeRequest != null) {
            JSONArray jsonMessageArray = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sub_id", subscribeRequest.subId);
                jsonObject.put("op_type", subscribeRequest.action);
                jsonObject.put("from", subscribeRequest.source);
                jsonMessageArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If building the object throws, the array stays empty, but a "data" parameter is
            // still added.
            requestParams.add(new RequestParam("data", jsonMessageArray));
        }

        if (TextUtils.equals("107", cmd) && itemsMap != null) {
            JSONArray itemJsonArray = new JSONArray();
            Iterator iterator = itemsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry =(Map.Entry) iterator.next();
                JSONObject jsonItem = new JSONObject();
                try {
                    jsonItem.put("sub_id", entry.getKey());
                    String timeString = entry.getValue();
                    // Drops the last three characters, so "1700000123456" becomes "1700000123";
                    // empty values, or values of three characters or fewer, become "0".
                    if (!TextUtils.isEmpty(timeString) && timeString.length() > 3) {
                        timeString = timeString.substring(0, timeString.length() - 3);
                    } else {
                        timeString = "0";
                    }
                    jsonItem.put("rtime", timeString);
                    itemJsonArray.put(jsonItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSONObject messageObject = new JSONObject();
            try {
                messageObject.put("items", itemJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // For 107 the items are wrapped as {"items":[...]}, unlike the bare array that 108
            // sends.
            requestParams.add(new RequestParam("data", messageObject));
        }

        return requestParams;
    }

    @Override
    public Object getData() {
        return null;
    }
}
