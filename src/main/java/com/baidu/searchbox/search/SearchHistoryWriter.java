package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.net.parser.StringResponseParser;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * Writes searched queries into the history: the local click log always (outside private mode),
 * and the server history while history sync is on. It also tells the server when the user turns
 * history recording on or off.
 */
public final class SearchHistoryWriter {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private static final String TAG = "SearchHistoryWriter";

    /** Set while the history page shows private mode, so no query is recorded. */
    private static volatile boolean sPrivateMode = false;

    private SearchHistoryWriter() {
    }

    public static void setPrivateMode(boolean privateMode) {
        sPrivateMode = privateMode;
    }

    /**
     * Records one searched query. Nothing is written in private mode or for an empty query.
     * With sync on, the query is also posted to the history add URL; the cache is updated by
     * SearchHistoryAddCallback when the server accepts it.
     */
    static void saveQuery(Context context, String query) {
        if (context == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return;
        }
        if (sPrivateMode || HistoryConfig.isPrivateMode(context)) {
            return;
        }
        Suggestion item = new Suggestion();
        item.setUserQuery(query);
        item.setText1(query);
        item.setIntentQuery(query);
        item.setSourceName("web");
        // The shortcut table needs the source's version; the web source is the app itself.
        item.setVersionCode(Utility.getVersionCode(context));
        HistoryControl.getInstance(context).recordClick(item);
        HistoryControl.getInstance(context).setLastQuery(query, System.currentTimeMillis());

        if (HistoryConfig.isHistorySyncEnabled()) {
            JSONObject json = new JSONObject();
            try {
                json.put("query", query);
                json.put("time", System.currentTimeMillis() / 1000);
            } catch (JSONException e) {
                return;
            }
            String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getHistoryAddUrl());
            NetClient<String> client = new NetClient<String>(AppRuntime.getAppContext());
            client.setCacheEnabled(true);
            client.setRetryEnabled(true);
            List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
            params.add(new RequestParam<String>("data", json.toString()));
            RequestInfo request = new RequestInfo(url, (byte) 2);
            client.enqueue(request, params, new StringResponseParser(),
                    new NetCallbackWrapper<String>(request, new SearchHistoryAddCallback(json.toString())));
        }
    }

    /**
     * Tells the server to record history again (enable) or to stop from the given time on. Runs
     * on the calling thread and returns true only when the server answers errno "0".
     */
    public static boolean updateHistory(boolean enable, long nohistoryTimeS, boolean isYesterday) {
        Context context = AppRuntime.getAppContext();
        String url = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getHistorySetPriUrl());
        Response response = null;
        try {
            response = DefaultHttpManager.getInstance(context).newFormBuilder()
                    .setUrl(url)
                    .addParam("status", enable ? "0" : "1")
                    .addParam("time", String.valueOf(nohistoryTimeS))
                    .addParam("yesterday", isYesterday ? "1" : "0")
                    .setCallback(new SearchCookieCallback(false, false))
                    .build()
                    .executeSync();
            if (response == null || response.code() != 200 || response.body() == null) {
                return false;
            }
            String body = response.body().string();
            return TextUtils.equals(new JSONObject(body).optString("errno"), "0");
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "update history mode failed", e);
            }
            return false;
        } finally {
            if (response != null && response.body() != null) {
                response.close();
            }
        }
    }
}
