package com.baidu.searchbox.net;

import android.text.TextUtils;

import com.baidu.searchbox.net.NetData.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON reply envelope of the search box servers:
 * {"errno": 0, "errmsg": "...", "timestamp": 123, "data": {service: {action: {...}}}}.
 * An action object is read as a NetResponse.
 */
public class ResponseEnvelope {
    private int errorCode = -1;
    private String errorMessage;
    private long timestamp;
    private JSONObject data;
    private JSONObject json;

    /** Reads the envelope; null when the text is empty or not a JSON object. */
    public static ResponseEnvelope fromJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    public static ResponseEnvelope fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        ResponseEnvelope response = new ResponseEnvelope();
        response.json = object;
        response.errorCode = object.optInt("errno", -1);
        response.errorMessage = object.optString("errmsg", null);
        response.timestamp = object.optLong("timestamp", 0);
        response.data = object.optJSONObject("data");
        return response;
    }

    public static ResponseEnvelope parse(String text) {
        return fromJson(text);
    }

    public static ResponseEnvelope parse(JSONObject object) {
        return fromJson(object);
    }

    public static ResponseEnvelope fromString(String text) {
        return fromJson(text);
    }

    public static ResponseEnvelope parseResponse(String text) {
        return fromJson(text);
    }

    /** The errno field; -1 when it is missing. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Lets a parser that builds a subclass carry over the envelope's fields. */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The "data" object, or null. */
    public JSONObject getData() {
        return data;
    }

    public JSONObject getDataObject() {
        return data;
    }

    public JSONObject getJsonObject() {
        return data;
    }

    /** The whole envelope. */
    public JSONObject getJson() {
        return json;
    }

    /** The action object data.service.action as a NetResponse, or null when it is absent. */
    public NetResponse getResponse(String service, String action) {
        if (data == null) {
            return null;
        }
        JSONObject serviceJson = data.optJSONObject(service);
        if (serviceJson == null) {
            return null;
        }
        return NetResponse.fromActionJson(serviceJson.optJSONObject(action));
    }

    /** The action object data.service.action as a SubResponse, or null when it is absent. */
    public SubResponse getSubResponse(String service, String action) {
        JSONObject serviceJson = data == null ? null : data.optJSONObject(service);
        JSONObject actionJson = serviceJson == null ? null : serviceJson.optJSONObject(action);
        if (actionJson == null) {
            return null;
        }
        SubResponse response = new SubResponse();
        response.readActionJson(actionJson);
        return response;
    }

    public NetResponse getActionResponse(String service, String action) {
        return getResponse(service, action);
    }

    public NetResponse getServiceResponse(String service, String action) {
        return getResponse(service, action);
    }

    public NetResponse getServiceData(String service, String action) {
        return getResponse(service, action);
    }

    public NetResponse getGroupData(String service, String action) {
        return getResponse(service, action);
    }

    public NetResponse getActionData(String service, String action) {
        return getResponse(service, action);
    }

    public NetResponse getCommand(String service, String action) {
        return getResponse(service, action);
    }
}
