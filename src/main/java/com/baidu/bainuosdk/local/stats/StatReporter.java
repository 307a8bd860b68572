/*
 * Sends usage statistics to the server as record-log requests through one lazily created shared
 * instance. report builds a RecordLogRequest, attaches a ReportCallback and issues it with get.
 * The map-based helpers serialize their non-empty values into a JSON detail string and funnel into
 * report. The static builders produce a similar JSON string for callers to pass along.
 */
package com.baidu.bainuosdk.local.stats;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.util.Logger;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {

    static final String TAG = StatReporter.class.getSimpleName();
    private static StatReporter instance;

    /**
     * The field is checked again inside the class lock, so two threads racing on first use create
     * only one reporter object.
     */
    public static StatReporter getInstance(){
        if(instance == null){
            synchronized (StatReporter.class){
                if(instance == null){
                    instance = new StatReporter();
                }
            }
        }
        return instance;
    }

    private StatReporter(){
    }

    public static String buildParams(String group_src, String group_pos, String group_adid) {
        return buildParamsWithExtras(group_src, group_pos, group_adid, "", "");
    }

    /**
     * Example: ("a","1","9","","x") gives {"s":"a","pos":"1","adid":"9","catg":"x"}. s, pos and
     * adid are always put, and block and catg only when non-empty.
     */
    public static String buildParamsWithExtras(String group_src, String group_pos, String group_adid, String block,
            String catg) {
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("s", group_src);
            jsb.put("pos", group_pos);
            jsb.put("adid", group_adid);
            if (!TextUtils.isEmpty(block)) {
                jsb.put("block", block);
            }
            if (!TextUtils.isEmpty(catg)) {
                jsb.put("catg", catg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsb.toString();
    }

    /**
     * The key comes before the page here, while setLogFields takes the page first. A null context
     * skips the report entirely.
     */
    public void report(Context context, String logKey, String logPage, String logDetail) {
        if(context == null) {
            return;
        }

        RecordLogRequest req = new RecordLogRequest(context);
        req.setLogFields(logPage, logKey, logDetail);
        RecordLogRequest.RecordLogParser callback = new ReportCallback(this, logPage, logKey, logDetail);
        req.get(callback);
    }

    /**
     * Empty or null values are dropped, so {pos=3, adid=""} becomes {"pos":"3"}, with keys in
     * HashMap order. If building fails, for example on a null map, the error is logged and the
     * report still goes out with an empty detail.
     */
    public void reportParams(Context context, String logKey, String logPage, HashMap<String, String> params) {
        String logDetail = "";
        try {
            JSONObject json = new JSONObject();
            Set<String> keys = params.keySet();
            for(String key:keys) {
                String value = params.get(key);
                if(!TextUtils.isEmpty(value)) {
                    json.put(key, value);
                }
            }
            logDetail = json.toString();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        report(context, logKey, logPage, logDetail);
    }

    public void reportPosition(Context context, String logPage, String logKey, int position, String adid) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A position of zero or below is left out instead of being sent.
        if(position > 0) {
            params.put("pos", position + "");
        }
        params.put("adid", adid);
        reportParams(context, logKey, logPage, params);
    }

    public void reportPositionBlock(Context context, String logPage, String logKey, int position, String adid,
            String block, String catg) {
        HashMap<String, String> params = new HashMap<String, String>();
        if(position > 0) {
            params.put("pos", position + "");
        }
        params.put("adid", adid);
        params.put("block", block);
        params.put("catg", catg);
        reportParams(context, logKey, logPage, params);
    }

}
