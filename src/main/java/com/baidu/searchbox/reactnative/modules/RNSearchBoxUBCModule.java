/*
 * Native module exposed to JavaScript as RNSearchBoxUBC that turns JSON strings into UBC
 * statistics calls. event sends a one-off event built from a flat string map. flow moves a Flow
 * through start, process and end, and stores it in mFlowMap under channelId and then actionId. A
 * process or end call finds the Flow only after a start with the same channelId and actionId. A
 * nested subChannel object starts or ends a named slot on that Flow through dealSlot. Every
 * failure is answered with code 101 and a message.
 */
package com.baidu.searchbox.reactnative.modules;

import android.text.TextUtils;

import com.baidu.searchbox.AppRuntime;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RNSearchBoxUBCModule extends RNSearchBoxAbsModule {

    private static final boolean DEBUG   = AppRuntime.GLOBAL_DEBUG & true;
    private static final String  TAG     = "RNSearchBoxUBCModule";

    private static final String RN_SEARCH_BOX_UBC_MODULE_NAME = "RNSearchBoxUBC";

    /**
     * The outer key is channelId and the inner key is actionId, and both levels are concurrent
     * maps; a start for a pair already stored replaces its Flow.
     */
    private Map<String, Map<String,Flow>> mFlowMap = new ConcurrentHashMap<>();

    public RNSearchBoxUBCModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return RN_SEARCH_BOX_UBC_MODULE_NAME;
    }

    @ReactMethod
    public void event(String jsonStr, Promise promise) {
        try {
            // A malformed jsonStr throws JSONException, which is answered below with code 101.
            JSONObject jsonObject = new JSONObject(jsonStr);
            String id = jsonObject.optString("actionId");
            JSONObject valueObject = jsonObject.optJSONObject("value");
            // LinkedHashMap keeps the JSON key order, and optString turns every value into a
            // string, for example {"n":1} gives n -> "1".
            Map<String,String> valueMap = new LinkedHashMap<>();
            if (valueObject != null) {
                Iterator<String> keys = valueObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    valueMap.put(key,valueObject.optString(key));
                }
            }
            // Both a non-empty actionId and at least one value entry are needed, so
            // {"actionId":"a","value":{}} is rejected.
            if (TextUtils.isEmpty(id) || valueMap.isEmpty()) {
                negativeNotifyByPromise(promise,"101"," invalid params");
                return;
            }
            UbcStatistics.onEvent(id,valueMap);
            positiveNotifyByPromise(promise,true);
        } catch (JSONException e) {
            e.printStackTrace();
            negativeNotifyByPromise(promise,"101"," invalid params");
        }
    }

    @ReactMethod
    public void flow(String jsonStr, Promise promise) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String actionId = jsonObject.optString("actionId");
            // optString turns a missing actionId into an empty string, which is rejected here.
            if (TextUtils.isEmpty(actionId)) {
                negativeNotifyByPromise(promise,"101"," invalid params : action id is null");
                return;
            }
            // action 任务状态——‘start’，任务开始；‘process’，任务执行中；‘end’：任务结束。
            String status = jsonObject.getString("status");
            // status is read with getString, so a missing status throws JSONException and is
            // rejected in the catch; an empty status is rejected here.
            if (TextUtils.isEmpty(status)) {
                negativeNotifyByPromise(promise,"101"," invalid params : status is null");
                return;
            }
            JSONObject valueObject = jsonObject.optJSONObject("value");
            if (null == valueObject) {
                negativeNotifyByPromise(promise,"101"," invalid params : value json object is null");
                return;
            }
            // channelId is read from inside value, not from the top level, for example
            // {"actionId":"a","status":"start","value":{"channelId":"c"}}.
            String channelId = valueObject.optString("channelId");
            if (TextUtils.isEmpty(channelId)) {
                negativeNotifyByPromise(promise,"101"," invalid params : channelId is null");
                return;
            }
            // subChannel is optional; when present, each status branch passes it to dealSlot.
            JSONObject subChannel = jsonObject.optJSONObject("subChannel");
            if (TextUtils.equals("start",status)) {
                // A start always creates a new Flow, even if one is already stored for this
                // channelId and actionId.
                Flow flow = UbcStatistics.createFlow(actionId);
                Map<String,Flow> map = mFlowMap.get(channelId);
                // The inner map for a channel is created on its first start.
                if (null == map) {
                    map = new ConcurrentHashMap<>();
                    mFlowMap.put(channelId,map);
                }
                map.put(actionId,flow);

                // dealSlot runs only after the Flow is stored, because it looks the Flow up again
                // by channelId and actionId.
                if (null != subChannel) {
                    dealSlot(subChannel,actionId,channelId,promise);
                }
                positiveNotifyByPromise(promise,true);
            } else if (TextUtils.equals("end",status)){
                Map<String,Flow> flowMap = mFlowMap.get(channelId);
                if (null == flowMap) {
                    negativeNotifyByPromise(promise,"101"," invalid params : channelId is different between start flow and end flow");
                    return;
                }
                Flow flow = flowMap.get(actionId);
                if (null == flow) {
                    negativeNotifyByPromise(promise,"101"," invalid params : no started flow for action id : "+ actionId);
                    return;
                }
                // The whole value object, channelId included, is set as the Flow's value, and this
                // happens before any slot is ended and before end.
                flow.setValue(valueObject.toString());
                if (null != subChannel) {
                    dealSlot(subChannel,actionId,channelId,promise);
                }
                // 流程结束
                flow.end();
                positiveNotifyByPromise(promise,true);
            } else if (TextUtils.equals("process",status)){
                // process only forwards subChannel to dealSlot; without one it changes nothing and
                // still reports success.
                if (null != subChannel) {
                    dealSlot(subChannel,actionId,channelId,promise);
                }
                positiveNotifyByPromise(promise,true);
            } else {
                // Status is compared exactly, so values such as "Start" or "END" end up here.
                negativeNotifyByPromise(promise,"101"," invalid params : illegal status : "+ status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            negativeNotifyByPromise(promise,"101"," invalid params");
        }
    }

    /**
     * Starts or ends the slot named subChannelId on the Flow stored for channelId and actionId.
     * Any failed lookup or bad field is reported through the promise and leaves the Flow
     * unchanged.
     */
    private void dealSlot(JSONObject jsonObject, String actionId, String channelId, Promise promise) {
        Map<String,Flow> flowMap = mFlowMap.get(channelId);
        if (null == flowMap) {
            negativeNotifyByPromise(promise,"101"," invalid params : channelId is different between start flow and end flow");
            return;
        }
        Flow flow = flowMap.get(actionId);
        if (null == flow) {
            negativeNotifyByPromise(promise,"101"," invalid params : no started flow for action id : "+ actionId);
            return;
        }
        // optString turns a missing slot status into an empty string, which reaches the
        // illegal-status branch.
        String status = jsonObject.optString("status");
        String subChannelId = jsonObject.optString("subChannelId");
        JSONObject valueObject = jsonObject.optJSONObject("value");
        // A value object is required even for end, although only start passes it to startSlot.
        if (null == valueObject) {
            negativeNotifyByPromise(promise,"101"," invalid params : sub channel value is null");
            return;
        }
        if (TextUtils.isEmpty(subChannelId)) {
            negativeNotifyByPromise(promise,"101"," invalid params : sub channelId is null");
            return;
        }
        if (TextUtils.equals("start",status)) {
            flow.startSlot(subChannelId,valueObject);
        } else if (TextUtils.equals("end",status)) {
            flow.endSlot(subChannelId);
        } else {
            // 非法状态
            negativeNotifyByPromise(promise,"101"," invalid params : illegal sub channel status : "+ status);
        }
    }
}
