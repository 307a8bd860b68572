/*
 * Opens novel screens from scheme requests. The action "open", in any case, launches the novel
 * home with the "param" parameter. "opensubpage" builds a screen chosen by "pagetype" in
 * createNovelIntent. A built intent gets extras from the remaining parameters and is started
 * through SchemeIntentUtils, with statistics reported only for requests that are not consumed. An
 * empty or unknown action, or a subpage request that yields no intent, returns false.
 */
package com.baidu.searchbox.schemedispatch.dispatchers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelSearchResultActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelSpecialActivity;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeHandler;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.intent.SchemeIntentUtils;
import com.baidu.searchbox.schemedispatch.intent.SchemeStatistics;

import java.util.HashMap;

public class NovelDispatcher extends BaseSchemeHandler {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = NovelDispatcher.class.getSimpleName();
    /**
     * Looked up by slog id in findHandlerClass; a key with no entry yields null.
     */
    private static HashMap<String, Class<? extends BaseSchemeHandler>> routes = new HashMap<>();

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
        String action = request.nextPathSegment(false);

        if (TextUtils.isEmpty(action)) {
            if(!request.isConsumed()) {
                SchemeStatistics.reportError(request.getUri(), "no action");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action is null");
            }
            return false;
        }

        HashMap<String, String> paramsMap = request.getParams();

        Intent intent = null;
        // Lower-casing makes the match case-insensitive, so "OPEN" and "Open" both reach the novel
        // home.
        if (TextUtils.equals(action.toLowerCase(), "open")) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getApplicationContext(), NovelHomeActivity.class));
            // Only the single "param" parameter is copied here; the whole map is added later by
            // the extras helpers.
            intent.putExtra("param", request.getParam("param"));
        } else if (TextUtils.equals(action.toLowerCase(), "opensubpage")) {
            // This may return null, which leads to false at the end without an error report.
            intent = createNovelIntent(context, paramsMap);
        } else {
            if(!request.isConsumed() ) {
                SchemeStatistics.reportError(request.getUri(), "unkown action");
            }
            if (DEBUG) {
                Log.w(TAG, "Uri action is unkown");
            }
            return false;
        }
        // A consumed request returns true only once an intent was built; a rejected subpage
        // request still returns false even when consumed.
        if(intent != null){
            if(request.isConsumed()){
                return true;
            }

            // The stay flag is read before the extras are copied, and is passed with the intent to
            // startForMode.
            String slogid = SchemeIntentUtils.getStayFlag(request, paramsMap);
            SchemeIntentUtils.putNextExtra(paramsMap, intent);
            SchemeIntentUtils.putStyleExtras(paramsMap, intent);
            SchemeIntentUtils.putAllExtras(paramsMap, intent);
            SchemeIntentUtils.startForMode(context, slogid, intent);

            if(!request.isConsumed()){
                SchemeStatistics.reportSource(request.getSource(), request.getUri());
            }
            return  true;
        }
        // Reached only when createNovelIntent returned null.
        return false;
    }

    /**
     * Builds the intent for a novel subpage, or returns null when the map is null or empty, "url"
     * is empty, or "pagetype" is not "0" to "3". Each key it reads is removed from the map, so the
     * caller's extras helpers no longer see it; on a null return the keys are already gone. For
     * example, url=u, pagetype=2, needParams=1 gives the search result screen with key_need_params
     * true.
     */
    private Intent createNovelIntent(Context context, HashMap<String, String> paramsMap) {
        Intent intent = null;
        if (paramsMap != null && paramsMap.size() > 0) {
            String url = paramsMap.remove("url");
            if (!TextUtils.isEmpty(url)) {
                String method = paramsMap.remove("method");
                String postdata = paramsMap.remove("args");
                String title = paramsMap.remove("title");
                String needParams = paramsMap.remove("needParams");

                String pagetype = paramsMap.remove("pagetype");
                // "pagetype" picks the screen: "0" second-level page, "1" detail, "2" search
                // result, "3" special topic.
                if (TextUtils.equals(pagetype, "0")) {
                    intent = new Intent(context, DiscoveryNovelSecondActivity.class);
                } else if (TextUtils.equals(pagetype, "1")) {
                    intent = new Intent(context, DiscoveryNovelDetailActivity.class);
                } else if (TextUtils.equals(pagetype, "2")) {
                    intent = new Intent(context, DiscoveryNovelSearchResultActivity.class);
                } else if (TextUtils.equals(pagetype, "3")) {
                    intent = new Intent(context, DiscoveryNovelSpecialActivity.class);
                } else {
                    return null;
                }
                intent.putExtra("key_request_url", url);
                intent.putExtra("key_request_method", method);
                intent.putExtra("key_request_postdata", postdata);
                intent.putExtra("key_novel_title", title);
                // Only the exact value "1" gives true; a missing or other value gives false.
                intent.putExtra("key_need_params", TextUtils.equals(needParams, "1"));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK on Android.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            }
        }
        return intent;
    }
}
