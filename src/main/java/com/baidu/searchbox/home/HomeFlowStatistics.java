package com.baidu.searchbox.home;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ubc flow of one visit from the home feed to a landing page. A feed click starts it (union id
 * and stage "0"); the landing page adds its steps, sets the page value and ends it. Steps that come
 * while no flow runs are dropped, so a page opened from elsewhere reports nothing. Several names
 * of the same call are kept because the pages call them so.
 */
public class HomeFlowStatistics {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "HomeFlowStatistics";

    /** The ubc id of the landing flow. */
    static final String FLOW_ID = "10";

    private static Flow sFlow;
    private static String sUnionId;
    private static String sFlowType;

    protected HomeFlowStatistics() {
    }

    /** Starts the flow with that id unless one already runs. */
    public static synchronized void beginFlow(String flowId) {
        if (sFlow == null) {
            sFlow = UbcStatistics.beginFlow(flowId);
        }
    }

    /** Drops the running flow unsent, and the union id and type with it. */
    public static synchronized void reset() {
        if (sFlow != null) {
            sFlow.cancel();
            sFlow = null;
        }
        sUnionId = null;
        sFlowType = null;
    }

    /** Same as {@link #reset()}: the flow is not sent. */
    public static void cancelFlow() {
        reset();
    }

    public static synchronized void setUnionId(String unionId) {
        sUnionId = unionId;
    }

    /** Marks a stage; stage "0", the feed click, starts the flow. */
    public static synchronized void setStage(String stage) {
        if (TextUtils.equals(stage, "0")) {
            beginFlow(FLOW_ID);
        }
        recordStep(stage);
    }

    /** Adds a step of the landing page to the running flow. */
    public static synchronized void recordStep(String step) {
        if (sFlow != null) {
            sFlow.addEvent(step);
        } else if (DEBUG) {
            Log.d(TAG, "no flow for step " + step);
        }
    }

    public static void mark(String step) {
        recordStep(step);
    }

    public static void markStage(String step) {
        recordStep(step);
    }

    public static void addFlowEvent(String step) {
        recordStep(step);
    }

    /** A reload of the landing page is a step of its own. */
    public static void onBrowserRefresh() {
        recordStep("refresh");
    }

    /** The kind of landing page ("5" a hybrid page); it goes into the value as "flowtype". */
    public static synchronized void setFlowType(String type) {
        sFlowType = type;
    }

    /** Sets the flow's value (a JSON text) with the union id and type added. */
    public static synchronized void setValue(String value) {
        if (sFlow == null || value == null) {
            return;
        }
        String content = value;
        try {
            JSONObject json = new JSONObject(value);
            if (!TextUtils.isEmpty(sUnionId)) {
                json.put("union_id", sUnionId);
            }
            if (!TextUtils.isEmpty(sFlowType)) {
                json.put("flowtype", sFlowType);
            }
            content = json.toString();
        } catch (JSONException e) {
            if (DEBUG) {
                Log.d(TAG, "value is no JSON object: " + value);
            }
        }
        sFlow.setValue(content);
    }

    /** Empties the running flow's value. */
    public static synchronized void clearValue() {
        if (sFlow != null) {
            sFlow.setValue("");
        }
    }

    /** Sends the flow; later steps are dropped until a new one starts. */
    public static synchronized void endFlow() {
        if (sFlow != null) {
            sFlow.end();
            sFlow = null;
        }
        sFlowType = null;
    }

    /** Sends the flow if it still runs. */
    public static void commitFlow() {
        endFlow();
    }

    /** The value of a landing page: its type, page name, url, value, source, nid and extra. */
    public static String buildLandingValue(String type, String page, String url, String value, String source,
            String nid, String ext) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("page", page);
            json.put("url", url);
            json.put("value", value);
            json.put("source", source);
            json.put("nid", nid);
            if (!TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject(ext));
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "buildLandingValue", e);
            }
        }
        return json.toString();
    }

    public static String createFlowValue(String type, String page, String url, String value, String source,
            String nid, String ext) {
        return buildLandingValue(type, page, url, value, source, nid, ext);
    }

    public static String buildFlowValue(String type, String page, String url, String value, String source,
            String nid, String ext) {
        return buildLandingValue(type, page, url, value, source, nid, ext);
    }

    /** The value of a landing page reached from the feed by its nid. */
    public static String buildValue(String type, String page, String nid, String ext) {
        return buildLandingValue(type, page, null, null, "feed", nid, ext);
    }

    public static String buildFlowValue(String type, String page, String nid, String ext) {
        return buildValue(type, page, nid, ext);
    }

    /** The extra of a landing page: the page that shows it, its url and the feed's slog. */
    public static String buildExtra(Activity activity, String url, String slog) {
        JSONObject json = new JSONObject();
        try {
            if (activity != null) {
                json.put("activity", activity.getClass().getSimpleName());
            }
            json.put("url", url);
            json.put("slog", slog);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(TAG, "buildExtra", e);
            }
        }
        return json.toString();
    }

    public static String buildFlowParams(Activity activity, String url, String slog) {
        return buildExtra(activity, url, slog);
    }

    public static String buildPageInfo(Activity activity, String url, String slog) {
        return buildExtra(activity, url, slog);
    }

    public static String createExtraInfo(Activity activity, String url, String slog) {
        return buildExtra(activity, url, slog);
    }

    public static String createFlowExtra(Activity activity, String url, String slog) {
        return buildExtra(activity, url, slog);
    }

    public static String buildPageExtra(Activity activity, String url, String slog) {
        return buildExtra(activity, url, slog);
    }
}
