/*
 * Answers three scheme actions, matched case-insensitively, by building a JSON reply and passing
 * it, with the "callback" parameter, to the SchemeDispatchCallback. "session_click" replies with
 * the current session timestamp and token. "getpos" replies with the stored feed position of the
 * "nid" in the "params" JSON. "linkage" replies with what FeedLinkageManager makes of "params".
 * Whether the request is consumed is checked only before error reports, never before answering.
 * Empty or unrecognised actions return false.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.feed.data.FeedLinkageManager;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.home.feed.FeedPositionManager;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;
import com.baidu.searchbox.util.JsonObjectParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionLinkageDispatcher extends BaseSchemeHandler {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = SessionLinkageDispatcher.class.getSimpleName();

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        return null;
    }

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        String action = request.nextPathSegment(false);
        HashMap<String, String> params = request.getParams();
        if (TextUtils.isEmpty(action)) {
            if (!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "no action");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action is null");
            }
            return false;
        }
        // The action is lower-cased, so "GetPos" and "getpos" are treated the same.
        if (TextUtils.equals(action.toLowerCase(), "session_click") || TextUtils.equals(action.toLowerCase(), "linkage") || TextUtils.equals(action.toLowerCase(), "getpos")) {
            if (TextUtils.equals(action.toLowerCase(), "session_click")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The reply has the shape
                    // {"status":"0","params":{"session_id":timestamp,"click_id":token}}, built
                    // fresh from the SessionManager singleton on each call.
                    jsonObject.put("status", "0");
                    JSONObject paramsObj = new JSONObject();
                    paramsObj.put("session_id", SessionManager.getInstance().getSessionTimestamp());
                    paramsObj.put("click_id", SessionManager.getInstance().getSessionToken());
                    jsonObject.put("params", paramsObj);
                    // With no callback the reply is built and then dropped, but the method still
                    // returns true.
                    if (callback != null) {
                        callback.handleSchemeDispatchCallback(request.getParam("callback"), jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(action.toLowerCase(), "getpos")) {
                // A missing, unparsable or empty "params" object returns false, and so does an
                // empty "nid" inside it; neither case makes an error report.
                JSONObject paramsObj = JsonObjectParser.parseObject(params.get("params"));
                if (paramsObj != null && paramsObj.length() > 0) {
                    String nid = paramsObj.optString("nid");
                    if (TextUtils.isEmpty(nid)) {
                        return false;
                    }
                    // The position comes from FeedPositionManager for that nid and is sent as
                    // {"status":"0","params":{"pos":pos}}.
                    int pos = FeedPositionManager.getInstance().getPosition(nid);
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("status", "0");
                        JSONObject paramsObj2 = new JSONObject();
                        paramsObj2.put("pos", pos);
                        jsonObject.put("params", paramsObj2);
                        if (callback != null) {
                            callback.handleSchemeDispatchCallback(request.getParam("callback"), jsonObject.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    return false;
                }

            } else if (TextUtils.equals(action.toLowerCase(), "linkage")) {
                if (DEBUG) {
                    Log.d(TAG, "params-->" + request.getParam("params"));
                }
                JSONObject returnObject = FeedLinkageManager.getInstance().handleRequest(request.getParam("params"));
                // A null result from the linkage manager is sent to the callback as an empty
                // string rather than skipped.
                String returnStr = (returnObject == null) ? "" : returnObject.toString();
                if (DEBUG) {
                    Log.d(TAG, "callback-->" + returnStr);
                }
                if (callback != null) {
                    callback.handleSchemeDispatchCallback(request.getParam("callback"), returnStr);
                }
            } else {
                if (!request.isConsumed()) {
                    SchemeStatistics.reportError(request.getUri(), "unkown action");
                }
                if (DEBUG) {
                    Log.w(TAG, "Uri action is unkown");
                }
                return false;
            }

        } else {
            if (!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "unknown action");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action is unknown");
            }
            return false;
        }
        // True for all three actions, even when the callback was null or building the JSON reply
        // threw.
        return true;

    }
}
