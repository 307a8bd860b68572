/*
 * Turns a scheme request into an activity launch. The first path segment picks the target:
 * "hybrid" always opens the feed detail screen, and "open" picks a screen by the lower-cased
 * "type" parameter, or else one of two light browser screens. The chosen intent then gets extras
 * from the remaining parameters through the SchemeIntentUtils helpers and is started. Source and
 * error statistics are reported only while the request is not consumed. Handler-class lookup goes
 * through the static route table, and dispatch defers to the base class.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.LightBrowserActivityStandard;
import com.baidu.searchbox.home.feed.FeedCommentActivity;
import com.baidu.searchbox.home.feed.FeedDetailActivity;
import com.baidu.searchbox.home.feed.ShortVideoDetailActivity;
import com.baidu.searchbox.lightbrowser.BottomToolBarActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.intent.SchemeIntentUtils;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;
import com.baidu.searchbox.xsearch.UserSubscribeCenterActivity;

import java.util.HashMap;

public class ActivityDispatcher extends BaseSchemeHandler {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = ActivityDispatcher.class.getSimpleName();
    /**
     * Looked up by slog id in findHandlerClass; a key with no entry yields null.
     */
    private static HashMap<String, Class<? extends BaseSchemeHandler>> routes = new HashMap<>();
    /**
     * Maps the lower-cased "type" of an "open" request to the screen it launches; any other type,
     * or none, falls through to a light browser screen.
     */
    private static HashMap<String, Class<? extends BottomToolBarActivity>> activityRoutes = new HashMap<>();

    static {
        activityRoutes.put("hybrid", FeedDetailActivity.class);
        activityRoutes.put("comments", FeedCommentActivity.class);
        activityRoutes.put("tags", UserSubscribeCenterActivity.class);
        activityRoutes.put("video", ShortVideoDetailActivity.class);
    }

    @Override
    public boolean dispatch(Context context, SchemeRequest request) {
        return super.dispatch(context, request);
    }

    @Override
    public Class<? extends SchemeHandler> findHandlerClass(String slogId) {
        return routes.get(slogId);
    }

    @Override
    public boolean fallbackHandle(Context context, SchemeRequest request, SchemeDispatchCallback callback) {
        Intent intent;
        // This segment is the action that picks the branch below; an empty one is rejected
        // together with missing parameters.
        String host = request.nextPathSegment(false);
        HashMap<String, String> params = request.getParams();
        // An empty action or an empty parameter map ends handling with false before any intent is
        // built, so a request with action "open" and no query at all is rejected here.
        if (TextUtils.isEmpty(host) || params == null || params.size() <= 0) {
            if (!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "no action/params");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action/params is null");
            }
            return false;
        } else {
            intent = new Intent();
            if (TextUtils.equals(host, "hybrid")) {
                intent.setComponent(new ComponentName(context.getApplicationContext(), FeedDetailActivity.class));
            } else if (TextUtils.equals(host, "open")) {
                // The routing keys "type" and "newbrowser" are removed rather than read, so they
                // are no longer in the map handed to the extras helpers below.
                String type = params.remove("type");
                if (!TextUtils.isEmpty(type)) {
                    // Lower-casing lets "Video" and "VIDEO" both match the "video" route; a
                    // missing type stays null, the map lookup returns null, and a light browser is
                    // chosen.
                    type = type.toLowerCase();
                }
                Class<? extends BottomToolBarActivity> typeActivity = activityRoutes.get(type);
                if (typeActivity == null) {
                    // Only the exact value "1" picks the standard light browser; any other value,
                    // or none, picks LightBrowserActivity.
                    if (TextUtils.equals(params.remove("newbrowser"), "1")) {
                        intent.setComponent(new ComponentName(context.getApplicationContext(), LightBrowserActivityStandard.class));
                    } else {
                        intent.setComponent(new ComponentName(context.getApplicationContext(), LightBrowserActivity.class));
                    }
                } else {
                    intent.setComponent(new ComponentName(context.getApplicationContext(), typeActivity));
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
        }
        // A consumed request counts as handled, and nothing is started or reported.
        if (request.isConsumed()) {
            return true;
        }

        // The stay flag is read from the parameters before the extras helpers run, and is then
        // passed with the finished intent to startForMode.
        String slogid = SchemeIntentUtils.getStayFlag(request, params);
        SchemeIntentUtils.putNextExtra(params, intent);
        SchemeIntentUtils.putStyleExtras(params, intent);
        SchemeIntentUtils.putCommonExtras(params, intent);
        SchemeIntentUtils.putAllExtras(params, intent);
        SchemeIntentUtils.startForMode(context, slogid, intent);
        // Source is reported only after the launch call, and only for a request that is not
        // consumed.
        if (!request.isConsumed()) {
            SchemeStatistics.reportSource(request.getSource(), request.getUri());
        }
        return true;
    }
}
