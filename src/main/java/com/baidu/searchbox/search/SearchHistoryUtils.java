/*
 * Static helpers that update one search-history item locally and, when history sync is enabled,
 * send a removal request to the history-delete URL. Each request's reply is handled by a callback
 * holding the item, which then updates the local cache or shows one of the two error toasts also
 * defined here. saveHistoryItem and syncHistoryItem share their local steps but differ in the
 * query parameter sent, the statistics event and the callback used.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.net.parser.StringResponseParser;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.ArrayList;
import java.util.List;

public final class SearchHistoryUtils {
    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Null context or item makes this a no-op. Otherwise the local change happens at once, while
     * the server call is queued and finishes later through HistorySaveCallback.
     */
    public static void saveHistoryItem(Context context, Suggestion item) {
        if (context == null || item == null) {
            return;
        }
        // For items marked as history, the display text becomes the intent query before the local
        // store is updated.
        if (item.isHistoryMarked()) {
            item.setIntentQuery(item.getText1());
        }
        boolean isLogin = AccountManager2.getInstance(AppRuntime.getAppContext()).isLogin();
        // Logs one event per call, with "1" or "0" for whether an account is logged in.
        StatisticsHelper.recordEvent(context,"010711",isLogin?"1":"0");
        // Type 1 items are updated in the local store. Every other type is removed from it.
        if (item.getType() == 1) {
            HistoryControl.getInstance(context).updateSuggestion(item);
        } else {
            HistoryControl.getInstance(context).removeSuggestion(item);
        }
        if(HistoryConfig.isHistorySyncEnabled()) {
            String historyUrl = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(
                    SearchBoxConfig.getHistoryDelUrl());
            NetClient<String> client = new NetClient<String>(AppRuntime
                    .getAppContext());
            client.setCacheEnabled(true);
            client.setRetryEnabled(true);
            List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
            // Items of web suggestion type 2001 send their query field. All others send their
            // display text.
            params.add(new RequestParam<String>("query", (item.getWebSuggestionType() == 2001)
                    ? item.getQuery() : item.getText1()));
            HistorySaveCallback callback = new HistorySaveCallback(item);
            // Cache and retry are enabled on the client, so the same request may be sent more than
            // once.
            RequestInfo request = new RequestInfo(historyUrl,
                    (byte) 2);
            client.enqueue(request, params, new
                    StringResponseParser(), new NetCallbackWrapper<String>(request, callback));

        }
    }

    /**
     * Same local update as saveHistoryItem, without the statistics event. It always sends the
     * display text as the query, and hands the reply to FrequentDeleteCallback, so a confirmed
     * reply removes the item from the frequent cache.
     */
    public static void syncHistoryItem(Context context, Suggestion item){
        if (context == null || item == null) {
            return;
        }
        if (item.isHistoryMarked()) {
            item.setIntentQuery(item.getText1());
        }
        if (item.getType() == 1) {
            HistoryControl.getInstance(context).updateSuggestion(item);
        } else {
            HistoryControl.getInstance(context).removeSuggestion(item);
        }
        if(HistoryConfig.isHistorySyncEnabled()){
            String historyUrl = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(
                    SearchBoxConfig.getHistoryDelUrl());
            NetClient<String> client = new NetClient<String>(AppRuntime
                    .getAppContext());
            client.setCacheEnabled(true);
            client.setRetryEnabled(true);
            List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
            params.add(new RequestParam<String>("query", item.getText1()));
            FrequentDeleteCallback callback = new FrequentDeleteCallback(item);
            RequestInfo request = new RequestInfo(historyUrl,
                    (byte) 2);
            client.enqueue(request, params, new
                    StringResponseParser(), new NetCallbackWrapper<String>(request, callback));

        }
    }

    /**
     * Shown by HistorySaveCallback for every failure path. It also records a statistics event.
     */
    static void showHistoryDeleteError() {
        Toast.makeText(AppRuntime.getAppContext(),
                AppRuntime.getAppContext().getText(R.string.history_single_delete_error_tip),
                Toast.LENGTH_SHORT).show();
        StatisticsHelper.recordEventById(AppRuntime.getAppContext(), "010712");
    }

    /**
     * Shown by FrequentDeleteCallback. Unlike the history variant, it records no statistics event.
     */
    static void showFrequentDeleteError() {
        Toast.makeText(AppRuntime.getAppContext(),
                AppRuntime.getAppContext().getText(R.string.frequent_single_delete_error_tip),
                Toast.LENGTH_SHORT).show();
    }

}
