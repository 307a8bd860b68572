/*
 * Loads a user's search history and frequent searches from one POST request and converts the JSON
 * into Suggestion objects. A query stream is moved to an IO thread and dropped while offline. Each
 * remaining query is run through HistoryLoadFunc, which calls executeRequest, applySwitchInfo and
 * then both parsers on the same body. Parsing the frequent list also records that block's display
 * name in frequentName for later reads through getFrequentName.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.JsonSuggestion;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.request.BaseRequest;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.UrlProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class HistorySuggestionLoader extends SuggestionTask {
    static final String TAG = HistorySuggestionLoader.class.getSimpleName();
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Name of the frequent block from the most recent non-empty response. It is reset to null
     * before each parse and stays null when the response has no "freq" object.
     */
    private String frequentName = null;
    /**
     * Built once in the constructor from the history list URL and reused by every load.
     */
    BaseRequest request;
    public HistorySuggestionLoader(Context context) {
        super(context);
        request = createRequest(SearchBoxConfig.getHistoryListUrl());
    }

    public String getFrequentName() {
        return frequentName;
    }

    @Override
    protected BaseRequest createRequest(String url) {
        UrlProcessor processor = UrlProcessor.getInstance(mContext);
        String processedUrl = processor.processUrl(url);
        return DefaultHttpManager
                .getInstance(mContext)
                .newPostBuilder()
                .setUrl(processedUrl)
                .setCallback(new SearchCookieCallback(false,false))
                .build();
    }

    /**
     * Returns an empty list for an empty body. A body whose errno is not "0" or that has no
     * "freq.list" array also gives an empty list.
     */
    protected List<Suggestion> parseFrequentSuggestions(String resultJson) {
        if (DEBUG) {
            Log.d(TAG, "his net data = " + resultJson);
        }
        List<Suggestion> fetchedSuggestions = new ArrayList<>();
        if (!TextUtils.isEmpty(resultJson)) {
            // Cleared before parsing, so a failed or error response does not leave the name from
            // the previous query.
            frequentName = null;

            try {
                JSONObject rootJson = new JSONObject(resultJson);
                if (TextUtils.equals(rootJson.optString("errno"), "0")) {
                    JSONObject frequentJson = rootJson.optJSONObject("freq");
                    if (frequentJson != null) {
                        frequentName = frequentJson.optString("name");

                        JSONArray listJson = frequentJson.optJSONArray("list");
                        if (listJson != null) {
                            for (int i = 0, L = listJson.length(); i < L; i++) {
                                JSONObject sugObject = listJson.optJSONObject(i);
                                if (sugObject != null) {
                                    // getInt throws when "type" is missing or not numeric. Because
                                    // the catch sits outside the loop, that ends parsing and
                                    // returns only the entries added before it.
                                    int sugType = sugObject.getInt("type");
                                    // Only types 2000 and 2016 are kept from the frequent list.
                                    // Other entries are skipped without stopping the loop.
                                    if(sugType != 2000 && sugType != 2016){

                                        continue;
                                    }
                                    JsonSuggestion sug = new JsonSuggestion(sugObject);

                                    // Entries with no display text fall back to the user query, so
                                    // the row is never blank when a query exists.
                                    if (TextUtils.isEmpty(sug.getText1())) {
                                        sug.setText1(sug.getUserQuery());
                                    }
                                    sug.markAsHistory();
                                    sug.setSourceName("history");
                                    fetchedSuggestions.add(sug);

                                    if (DEBUG) {
                                        Log.d(TAG, "HisSug " + i + " = " + sug.getText1());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return fetchedSuggestions;
    }

    /**
     * Reads the top-level "data" array and accepts types 2000, 2016 and 2001, one more than the
     * frequent parser. A parse error, like a missing "type", returns whatever was collected so
     * far.
     */
    protected List<Suggestion> parseHistorySuggestions(String resultJson) {
        List<Suggestion> fetchedSuggestions = new ArrayList<>();

        try {
            JSONObject rootJson = new JSONObject(resultJson);
            if (TextUtils.equals(rootJson.optString("errno"), "0")) {

                JSONArray listJson = rootJson.optJSONArray("data");
                if (listJson != null) {
                    for (int i = 0; i < listJson.length(); i++) {
                        JSONObject sugObject = listJson.optJSONObject(i);
                        if (sugObject != null) {
                            int sugType = sugObject.getInt("type");
                            if(sugType != 2000 && sugType != 2016 && sugType != 2001){
                                continue;
                            }
                            JsonSuggestion sug = new JsonSuggestion(sugObject);

                            if (TextUtils.isEmpty(sug.getText1())) {
                                sug.setText1(sug.getUserQuery());
                            }
                            sug.markAsHistory();
                            sug.setSourceName("history");
                            if (DEBUG) {
                                Log.d(TAG, "HisSug " + i + " = " + sug.getText1());
                            }
                            fetchedSuggestions.add(sug);
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fetchedSuggestions;
    }

    /**
     * Mirrors the server's private-mode switch into HistoryConfig. Status "0" turns private mode
     * off. Any other non-empty status, e.g. "1", turns it on. A missing status, a missing
     * switchinfo or a non-"0" errno leaves the setting unchanged.
     */
    final void applySwitchInfo(String resultJson) {
        JSONObject rootJson = null;
        boolean success = false;
        try {
            rootJson = new JSONObject(resultJson);
            if (TextUtils.equals(rootJson.optString("errno"), "0")) {
                success = true;
            }
            if (success) {
                JSONObject extraInfo = rootJson.optJSONObject("extend");
                if (extraInfo != null) {
                    JSONObject switchInfo = extraInfo.optJSONObject("switchinfo");
                    if (switchInfo != null) {
                        String status = switchInfo.optString("status");
                        if(!TextUtils.isEmpty(status)){
                            HistoryConfig.setPrivateMode(AppRuntime.getAppContext(), !TextUtils.equals(status,"0"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each query that passes the network check yields two emissions, history then frequent.
     * onBackpressureLatest keeps only the newest list when the subscriber falls behind.
     */
    @Override
    public Observable<List<Suggestion>> buildSuggestions(Observable<String> source) {
        return source.observeOn(rx.schedulers.Schedulers.io())
                .filter(new NetworkCheckFunc(this))
                .switchMap(new HistoryLoadFunc(this))
                .doOnNext(new SuggestionLogAction(this))
                .onBackpressureLatest()
                ;
    }
}
