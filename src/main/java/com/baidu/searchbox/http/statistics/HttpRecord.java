package com.baidu.searchbox.http.statistics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The timings and facts of one request. Times are milliseconds (0 when the stage was not seen);
 * netType is the connection type when the request ended ("no" without a connection).
 */
public class HttpRecord {
    public String url;
    public long startTime;
    public String host;
    public String ip;
    public long connectTime;
    public String protocol;
    public long sendStart;
    public long sendEnd;
    public JSONObject extraJson;
    public long dnsStart;
    public long responseStart;
    public long requestEnd;
    public String cacheStatus;
    public long firstPacketTime;
    public long receiveEnd;
    public int statusCode;
    public long errorTime;
    public Exception exception;
    public long endTime;
    public String netType;

    /** The record as JSON for upload; fields that are null are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("startTime", startTime);
            json.put("host", host);
            json.put("ip", ip);
            json.put("connectTime", connectTime);
            json.put("protocol", protocol);
            json.put("sendStart", sendStart);
            json.put("sendEnd", sendEnd);
            json.put("dnsStart", dnsStart);
            json.put("responseStart", responseStart);
            json.put("requestEnd", requestEnd);
            json.put("cacheStatus", cacheStatus);
            json.put("firstPacketTime", firstPacketTime);
            json.put("receiveEnd", receiveEnd);
            json.put("statusCode", statusCode);
            json.put("endTime", endTime);
            json.put("netType", netType);
            if (extraJson != null) {
                json.put("extra", extraJson);
            }
            if (exception != null) {
                json.put("errorTime", errorTime);
                json.put("exception", Log.getStackTraceString(exception));
            }
        } catch (JSONException e) {
            // the fields put so far stay
        }
        return json;
    }

    @Override
    public String toString() {
        return "HttpRecord url=" + url + " status=" + statusCode + " netType=" + netType
                + " start=" + startTime + " end=" + endTime + (exception != null ? " error=" + exception : "");
    }
}
