/*
 * Reports live-show usage to UBC statistics through a process-wide singleton that sends one-off
 * events (network type, room entry result, follow, chat, route settings clicks, login status) and
 * keeps one timed flow. Enum arguments are mapped to the short string codes the events carry, and
 * most payloads include "source" set to login or unlogin from AccountManager2. The flow is
 * stateful: startFlow opens it into mFlow, and endFlow attaches page and login data, ends it and
 * clears the field.
 */
package com.baidu.searchbox.liveshow.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.AppRuntime;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistic {
    /**
     * Created lazily by getInstance under a lock on the class.
     */
    private static Statistic sInstance;
    /**
     * Holds the flow between startFlow and endFlow; null means no flow is open, so endFlow does
     * nothing then, and a second startFlow replaces an open flow without ending it.
     */
    private Flow mFlow;

    /**
     * 网络连接类型
     */
    public enum NET_TYPE{
        NONE, MOBILE, WIFI;
    }

    /**
     * 进入直播间结果类型
     */
    public enum ENTER_TYPE{
        SUCCESS, ROOMCLOSE, ROOMFLOW, OTHRERROR;
    }

    /**
     * 关注行为发生处
     */
    public enum FOLLOW_FROM{
        HOST, LAYER;
    }

    /**
     * 阅览设置操作类型
     */
    public enum RouteSettingsClickType {
        SETTINGS_BUTTON_CLICK,
        ROUTE_SWITCH_CLICK
    }

    private Statistic(){
    }

    /**
     * Double-checked: the unlocked null test avoids locking once the instance exists, and the
     * second test inside the lock keeps two racing callers from building two instances.
     */
    public static Statistic getInstance(){
        if(sInstance == null){
            synchronized (Statistic.class){
                if(sInstance == null){
                    sInstance = new Statistic();
                }
            }
        }
        return sInstance;
    }


    public void startFlow(Context context) {
        // Each call begins a new flow with id "131" and stores it, replacing any earlier one.
        mFlow = UbcStatistics.beginFlow("131");
    }

    public void endFlow(){
        if(mFlow != null){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", "liveshow");
                if (AccountManager2.getInstance(
                        AppRuntime.getAppContext()).isLogin()) {
                    jsonObject.put("source", "login");
                } else {
                    jsonObject.put("source", "unlogin");
                }
            } catch (JSONException e){
                e.printStackTrace();
            }
            // The value is set even if building the JSON threw, in which case it lacks the fields
            // that would have been put after the failure.
            mFlow.setValue(jsonObject.toString());
            mFlow.end();
            // Cleared so that a repeated endFlow cannot end the same flow twice.
            mFlow = null;
        }
    }

    /**
     * 直播开始播放时的网络类型
     * 用手机还是wifi打开直播
     * @param net_type
     */
    public void reportNetType(NET_TYPE net_type){
        String type;
        // NONE maps to "0", MOBILE to "1", and WIFI falls through to the default "2".
        switch (net_type){
            case NONE:
                type = "0";
                break;
            case MOBILE:
                type = "1";
                break;
            default:
                type = "2";
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            UbcStatistics.onEvent("231", jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 查看用户的进入直播间的状态
     * 正常走通流程进入，还是某步失败
     * @param e_type
     */
    public void reportEnterRoom(String rid, String from, ENTER_TYPE e_type){
        String type_event;
        String value;
        // Two string codes encode the result: SUCCESS gives type 0 and value 1, ROOMCLOSE 0/0,
        // ROOMFLOW 1/0, and OTHRERROR (the default) 1/1.
        switch (e_type){
            case SUCCESS:
                type_event = "0";
                value = "1";
                break;
            case ROOMCLOSE:
                type_event = "0";
                value = "0";
                break;
            case ROOMFLOW:
                type_event = "1";
                value = "0";
                break;
            default:
                type_event = "1";
                value = "1";
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roomid", rid);
            jsonObject.put("type", type_event);
            jsonObject.put("value", value);
            // "from" is left out when it is null or empty, while the room id is sent as given.
            if (!TextUtils.isEmpty(from)) {
                jsonObject.put("from", from);
            }
            if(AccountManager2.getInstance(AppRuntime.getAppContext()).isLogin()){
                jsonObject.put("source", "login");
            }else {
                jsonObject.put("source", "unlogin");
            }

            UbcStatistics.onEvent("232", jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

    }


    /**
     * 关注直播信息
     * 关注事件
     * 关注行为发生页面：直播页，直播流程
     * @param from
     * @param type_audience
     */
    public void reportFollow(FOLLOW_FROM from, boolean type_audience){
        String s_from;
        switch (from){
            case HOST:
                s_from = "head";
                break;
            default:
                s_from = "layer";
                break;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", s_from);
            // true sends type "star" and false sends "audience"; a HOST origin is sent as "head",
            // anything else as "layer".
            if(type_audience){
                jsonObject.put("type", "star");
            }else{
                jsonObject.put("type", "audience");
            }
            if(AccountManager2.getInstance(AppRuntime.getAppContext()).isLogin()){
                jsonObject.put("source", "login");
            }else {
                jsonObject.put("source", "unlogin");
            }

            UbcStatistics.onEvent("234", jsonObject.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * page 详情页调用过程 eventid
     * 235
     * 统计观众发的消息
     * @param txt
     */
    public void reportStartChat(String txt){
        UbcStatistics.onEvent("235");
    }

    public void reportRouteSettingsClick(RouteSettingsClickType type, String settingType, String subType) {
        String eventId = null;
        String eventJson = null;

        // SETTINGS_BUTTON_CLICK sends event "290" with type "setclick" and no value;
        // ROUTE_SWITCH_CLICK sends "309" with the caller's setting type and sub-type as type and
        // value.
        switch (type) {
            case SETTINGS_BUTTON_CLICK:
                eventId = "290";
                eventJson = buildRouteSettingsJson("setclick", "");
                break;
            case ROUTE_SWITCH_CLICK:
                eventId = "309";
                eventJson = buildRouteSettingsJson(settingType, subType);
                break;
        }

        UbcStatistics.onEvent(eventId, eventJson);
    }

    private String buildRouteSettingsJson(String type, String value) {
        JSONObject eventJson = new JSONObject();
        boolean isLogin = AccountManager2.getInstance(AppRuntime.getAppContext()).isLogin();
        String loginStatus = isLogin ? "login" : "unlogin";

        try {
            // 来源分类
            eventJson.put("from", "social");
            // 操作类型
            eventJson.put("type", type);
            // 在哪个页面
            eventJson.put("page", "live");
            // 登录状态
            eventJson.put("source", loginStatus);
            // An empty value is omitted, which is how the settings-button event ends up without a
            // "value" field.
            if (!TextUtils.equals(value, "")) {
                eventJson.put("value", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppRuntime.DEBUG) {
            Log.d("LiveStatistic", "getRouteSettingsClickJson clickJson:" + eventJson.toString());
        }
        return eventJson.toString();
    }

    /**
     * 直播间中登录状态统计
     */
    public void reportLoginStatus() {
        // Sends event "282" whose only field is the current login state.
        JSONObject jsonObject = new JSONObject();
        try {
            if (AccountManager2.getInstance(AppRuntime.getAppContext()).isLogin()) {
                jsonObject.put("source", "login");
            } else {
                jsonObject.put("source", "unlogin");
            }
            UbcStatistics.onEvent("282", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
