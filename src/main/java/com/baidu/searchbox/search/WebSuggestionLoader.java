/*
 * Fetches web search suggestions for each allowed query over GET and parses the reply. The reply
 * has two shapes: a plain "s" word array, or a full object with typed entries plus an
 * "extend.query" block. Each request URL gets a cached BAIDUID cookie value, the last searched
 * query and that query's time in seconds appended. Parsing the full shape can replace queryInfo,
 * which callers read with getQueryInfo and reset with clearQueryInfo.
 */
package com.baidu.searchbox.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.AppSuggestionItem;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.database.JsonShortcutItem;
import com.baidu.searchbox.database.JsonSuggestion;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.request.BaseRequest;
import com.baidu.searchbox.net.SearchCookieCallback;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BCookieManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class WebSuggestionLoader extends SuggestionTask {
    private static final String TAG = WebSuggestionLoader.class.getSimpleName();
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Read from the cookie at most once. It stays "" when the cookie is missing, so later calls do
     * not look it up again.
     */
    private String baiduId;
    /**
     * Set only by parseQuery, so it holds the data from the last full-format reply that carried
     * "extend.query".
     */
    private QueryInfo queryInfo;

    public WebSuggestionLoader(Context context) {
        super(context);
    }

    /**
     * Appends bdid, pq and pt to the URL. Any empty value is skipped, so a first search with no
     * last query adds only bdid, if that is present.
     */
    protected String processUrl(String baseUrl) {
        String bdId;
        String pq;
        long pq_t;
        // The lock covers the lazy cookie read and the two history reads, so concurrent callers
        // see one baiduId and a matching query/time pair.
        synchronized (this){
            // 百度id只获取一次，之后复用缓存值
            if (baiduId == null) {
                baiduId = Utility.getCookieValue(BCookieManager.getInstance(), "http://m.baidu.com", "BAIDUID");
                if (baiduId == null) {
                    baiduId = "";
                }
            }
            bdId = baiduId;
            pq = HistoryControl.getInstance(mContext).getLastQuery();
            pq_t = HistoryControl.getInstance(mContext).getLastQueryTime();
        }
        // pt is the last query time in whole seconds. For example, 1234567 ms gives "1234", while
        // 0 gives "" and the parameter is left out.
        return addParam(addParam(addParam(baseUrl, "bdid", bdId), "pq", pq),
                "pt", (pq_t != 0 ? Long.toString(pq_t / 1000) : ""));
    }

    private String addParam(String url, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            url = UrlProcessor.getInstance(mContext).appendParam(url, name, value);
        }
        return url;
    }

    /**
     * Allowed queries are fetched one at a time with map, so every allowed query produces exactly
     * one list, or an error that ends the stream.
     */
    @Override
    public Observable<List<Suggestion>> buildSuggestions(Observable<String> source) {
        return source.observeOn(rx.schedulers.Schedulers.io())
                .filter(new QueryValidFunc(this))
                .map(new SuggestionFetchFunc(this))
                .onBackpressureLatest()
                ;
    }

    /**
     * The argument is a suggest URL despite its name. It passes through UrlProcessor and then
     * through processUrl here before the GET is built.
     */
    @Override
    protected BaseRequest createRequest(final String query) {
        UrlProcessor processor = UrlProcessor.getInstance(mContext);
        final String url = processor.processUrl(query);
        return DefaultHttpManager
                .getInstance(mContext)
                .newGetBuilder()
                .setUrl(processUrl(url))
                .setCallback(new SearchCookieCallback(false,false))
                .build();
    }

    /**
     * Returns an empty list for an empty body. Malformed JSON or a missing "s" array becomes an
     * error on the stream rather than an empty list.
     */
    final List<Suggestion> parseSuggestions(String jsonStr) {
        try {
            List<Suggestion> fetchedSuggestions = new ArrayList<>();
            if (!TextUtils.isEmpty(jsonStr)) {
                if (DEBUG) {
                    Log.d(TAG, "parseSuggestion, jsonStr: " + jsonStr);
                }
                // The body may come wrapped in a JavaScript callback, so the "window.baidu.sug("
                // prefix is cut off before parsing.
                if (jsonStr.startsWith("window.baidu.sug(")) {
                    jsonStr = jsonStr.substring("window.baidu.sug(".length());
                }
                JSONObject jsonObj = new JSONObject(jsonStr);
                // The presence of a top-level "type" key decides between the full typed format and
                // the plain word array.
                boolean isFullSugMode = jsonObj.has("type");
                if (isFullSugMode) {
                    parseResponse(jsonObj, fetchedSuggestions);
                } else {
                    JSONArray data = jsonObj.getJSONArray("s");

                    if (data != null && data.length() > 0) {
                        for (int i = 0, L = data.length(); i < L; i++) {
                            Suggestion suggestItem = new Suggestion();
                            suggestItem.setText1(data.getString(i));
                            // The word is also what a tap on the row searches for.
                            suggestItem.setUserQuery(data.getString(i));
                            suggestItem.setSourceName("web");
                            suggestItem.setAggregated(true);
                            fetchedSuggestions.add(suggestItem);
                        }
                    }
                }
            }
            return fetchedSuggestions;
        } catch (JSONException jsonError) {
            throw rx.exceptions.OnErrorThrowable.from(jsonError);
        }
    }

    /**
     * In this format an empty errno means success, unlike the history replies, which expect "0". A
     * missing errno, data, extend or msg key throws and fails the whole parse.
     */
    private void parseResponse(JSONObject item, List<Suggestion> suggestions) throws JSONException {
        if (item != null) {
            String errnoStr = item.getString("errno");
            if (TextUtils.isEmpty(errnoStr)) {
                JSONArray dataArray = item.getJSONArray("data");
                parseWebSuggestions(dataArray, suggestions);
                JSONObject extendVal = item.getJSONObject("extend");
                parseQuery(extendVal);
            } else {
                String msg = item.getString("msg");
                if (DEBUG) {
                    Log.d(TAG, "parseSuggestion, errno: " + errnoStr + ", msg: " + msg);
                }
            }
        }
    }

    /**
     * Sorts entries by type. Types 1000 to 9999 become JsonSuggestion and 10000 to 19999 become
     * JsonShortcutItem, each kept only if its icon loads. All other types become plain or app
     * suggestions. Any entry missing "type" or "word" throws and ends parsing.
     */
    protected void parseWebSuggestions(JSONArray dataArray, List<Suggestion> suggestions) throws JSONException {
        if (dataArray != null) {
            int dataLen = dataArray.length();
            for (int i = 0; i < dataLen; i++) {
                JSONObject singleObj = dataArray.getJSONObject(i);
                if (singleObj != null) {
                    int sugType = singleObj.getInt("type");
                    String sugWord = singleObj.getString("word");
                    if (sugType >= 1000
                            && sugType <= 9999) {
                        JsonSuggestion sug = new JsonSuggestion(singleObj);
                        boolean loaded = sug.loadIconIfAvailable(mContext);
                        if (loaded) {
                            sug.setAggregated(true);
                            suggestions.add(sug);
                        }
                    } else if (sugType >= 10000
                            && sugType <= 19999) {
                        JsonShortcutItem shortcutItem = new JsonShortcutItem(singleObj);
                        boolean loadIcon = shortcutItem.loadPackageIcon(mContext);
                        if (loadIcon) {
                            shortcutItem.setAggregated(true);
                            suggestions.add(shortcutItem);
                        }
                    } else {
                        // The empty-word check applies only to the plain and app branch. The two
                        // ranged types are kept with an empty word if their icon loads.
                        if (TextUtils.isEmpty(sugWord)) {
                            if (DEBUG) {
                                Log.e(TAG, "parseWebSuggestion, server give an empty suggest.");
                            }
                            continue;
                        }

                        Suggestion sugItem = null;
                        // 类型2为应用sug，其余类型都按普通sug（类型0）处理
                        int sugSubType = 0;
                        switch (sugType) {
                            case 2 : {
                                AppSuggestionItem appSug = new AppSuggestionItem();
                                fillAppSuggestion(appSug, singleObj);
                                sugItem = appSug;
                                sugSubType = sugType;
                                break;
                            }
                            default :
                                sugItem = new Suggestion();
                                break;
                        }
                        if (sugItem != null) {
                            sugItem.setSourceName("web");
                            sugItem.setText1(sugWord);
                            sugItem.setUserQuery(sugWord);
                            // Records 2 for app rows and 0 for every other plain row. The server's
                            // original type is not kept.
                            sugItem.setWebSuggestionType(sugSubType);
                            sugItem.setAggregated(true);
                            suggestions.add(sugItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the app fields from the entry. Every key is required, and a missing one throws out of
     * the whole parse. For example, versionname "1.2" and downloadnum "300" give text2 "v1.2
     * <size text>    300<postfix>".
     */
    private void fillAppSuggestion(AppSuggestionItem target, JSONObject source) throws JSONException {
        if (target != null && source != null) {
            target.setPackageName(source.getString("packagename"));
            target.setVersionName(source.getString("versionname"));
            target.setVersionCode(source.getString("versioncode"));
            target.setDownloadUrl(source.getString("downloadurl"));
            target.setIconUrl(source.getString("icon"));
            target.setSignMd5(source.getString("signmd5"));
            target.setStatisticId(source.getString("statisticid"));

            int size = source.getInt("size");
            target.setSize(size);
            String downloadNum = source.getString("downloadnum");
            target.setDownloadNum(downloadNum);

            String versionName = "v" + source.getString("versionname");
            String downloadNumPostfix = mContext.getResources().getString(R.string.app_download_description_postfix);
            String text2 = versionName + "    " + Utility.generateFileSizeText(size) + "    " + downloadNum + downloadNumPostfix;
            target.setText2(text2);
        }
    }

    /**
     * A new QueryInfo replaces the old one only when "query" is present. Otherwise the previous
     * value is kept. Each sub-key is optional, but a sub-key with the wrong type throws.
     */
    public void parseQuery(JSONObject extendVal) throws JSONException {
        if (extendVal != null) {
            if (extendVal.has("query")) {
                JSONObject queryObj =  extendVal.getJSONObject("query");
                queryInfo = new QueryInfo();
                if (queryObj.has("type")) {
                    queryInfo.setType(queryObj.getInt("type"));
                }
                if (queryObj.has("word")) {
                    queryInfo.setQuery(queryObj.getString("word"));
                }
                if (queryObj.has("is_vip")) {
                    queryInfo.setVipFlag(queryObj.getInt("is_vip"));
                }
                if (queryObj.has("vip_icon")) {
                    queryInfo.setVipIcon(queryObj.getString("vip_icon"));
                }
                if (queryObj.has("bus_icon")) {
                    queryInfo.setBusIcon(queryObj.getString("bus_icon"));
                }
                if (queryObj.has("command")) {
                    queryInfo.setCommand(queryObj.getJSONObject("command"));
                }
            }
        }
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    /**
     * Resets to null so getQueryInfo no longer returns data from an earlier reply.
     */
    public void clearQueryInfo() {
        queryInfo = null;
    }
}
