/*
 * Forwards the "params" parameter of a "notify" request as a broadcast message through
 * RNMsgDispatcher. An empty or unknown action is reported as an error and returns false. A
 * consumed request returns true before anything is sent.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.reactnative.RNMsgDispatcher;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;

import java.util.HashMap;

public class NotifyDispatcher extends BaseSchemeHandler {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = NotifyDispatcher.class.getSimpleName();
    /**
     * Looked up by slog id in findHandlerClass; a key with no entry yields null.
     */
    private static HashMap<String, Class<? extends SchemeHandler>> routes = new HashMap<>();

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        return routes.get(slogId);
    }

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        String action = request.nextPathSegment(false);
        if (TextUtils.isEmpty(action)) {
            if (!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "no action");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action is null");
            }
            return false;
        }

        if (request.isConsumed()) {
            return true;
        }
        // Source is reported for every non-consumed request that has an action, before the action
        // is checked, so an unknown action gets both a source report and an error report.
        SchemeStatistics.reportSource(request.getSource(), request.getUri());
        HashMap<String, String> paramsMap = request.getParams();
        // The action match is case-sensitive: "Notify" falls to the unknown-action branch.
        if (TextUtils.equals(action, "notify")) {
            String params = paramsMap.get("params");
            // A missing or empty "params" value is reported as an error and nothing is broadcast.
            if (TextUtils.isEmpty(params)) {
                SchemeStatistics.reportError(request.getUri(), "param is empty");
                return false;
            }
            RNMsgDispatcher.sendBroadcastMsg(context, params);
            return true;
        } else {
            if (!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "unkown action");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action is unkown");
            }
            return false;
        }
    }
}
