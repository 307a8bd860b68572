/*
 * Fetches novel search suggestions for a query on a background thread and keeps them in a shared
 * list that callers read as a copy. startQuery hands the query to requestSuggestions, which ends
 * the task at once for empty, blank or offline input. Otherwise it registers a new QueryWorker as
 * the current worker, interrupting the previous one, and starts it. The worker posts the query as
 * a form field. Only if it is still current does it clear and refill the list through
 * parseSuggestions, holding the same lock on this instance that getSuggestions, setListener and
 * clear take.
 */
package com.baidu.searchbox.discovery.novel.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.search.SearchTaskBase;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovelSugSearchable extends SearchTaskBase {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    protected ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();
    /**
     * The most recently started worker; only this one may write its results into the shared list.
     */
    private NovelSugSearchable.QueryWorker queryWorker;


    public static String getQueryUrl() {
        return SearchBoxConfig.getSugUrl();
    }

    public NovelSugSearchable(Context context) {
        super(context);
    }

    @Override
    public void startQuery(String query) {
        super.startQuery(query);
        requestSuggestions(query);
    }

    /**
     * Returns null rather than an empty list when there is nothing; otherwise a new list with the
     * same entries, so a caller iterating it is unaffected by the worker clearing or refilling the
     * shared list.
     */
    public synchronized List<Suggestion> getSuggestions() {
        List<Suggestion> copyOfSuggestions = null;
        if (suggestions != null && suggestions.size() != 0) {
            copyOfSuggestions = new ArrayList<Suggestion>();
            copyOfSuggestions.addAll(suggestions);
        }

        return copyOfSuggestions;
    }

    private void requestSuggestions(String query) {

        // isAllSpace is false for null or empty text, so isEmpty is what covers those; text such
        // as "   " is caught by isAllSpace. Both end the task without a request.
        if (isAllSpace(query) || TextUtils.isEmpty(query)) {
            suggestions.clear();
            notifyFinished();
            return;
        }

        if (!Utility.isNetworkConnected(mContext)){
            if (DEBUG){
                Log.e("NovelSugSearchable", "Not connected to network.");
            }
            suggestions.clear();
            notifyFinished();
        }else {
            try {
                // setListener runs before start so the new worker is already current when it
                // reaches isCurrentWorker; started first, its results could be rejected.
                NovelSugSearchable.QueryWorker worker = new NovelSugSearchable.QueryWorker(getQueryUrl(), buildParams(query), query);
                setListener(worker);
                worker.start();
            } catch (Exception e) {
                suggestions.clear();
                notifyFinished();
                if (DEBUG) {
                    Log.d("NovelSugSearchable", "query failed.");
                }
            }
        }


    }

    /**
     * Wraps the query in one form field: query ab becomes data with the JSON text {"word":"ab"}.
     */
    protected List<RequestParam<?>> buildParams(String query) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("word", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", obj.toString()));
        return params;
    }

    /**
     * True only for non-empty text whose every character is whitespace: " \t" gives true, " a"
     * gives false, and "" or null give false.
     */
    private boolean isAllSpace(String query) {
        if (!TextUtils.isEmpty(query)) {
            int len = query.length();
            for (int i = 0; i < len; i++) {
                char c = query.charAt(i);
                if (Character.isWhitespace(c) == false) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The replaced worker is no longer current, so whatever it fetches is dropped; the interrupt
     * also makes it skip reading the body if it checks in time.
     */
    public synchronized void setListener(NovelSugSearchable.QueryWorker queryWorker) {
        if (this.queryWorker != null) {
            this.queryWorker.interrupt();
        }
        this.queryWorker = queryWorker;
    }

    /**
     * Uses the same lock the worker holds while writing, so no other worker can be swapped in
     * between this check and the write that follows it.
     */
    public synchronized boolean isCurrentWorker(NovelSugSearchable.QueryWorker queryWorker) {
        return this.queryWorker == queryWorker;
    }

    /**
     * Expects errno "0" and the path data.novel.sug.dataset holding the arrays recommend and list;
     * a missing key throws and is caught, keeping entries added before the failure. An empty body
     * leaves the list untouched.
     */
    protected void parseSuggestions(InputStream is, String query) {
        String jsonStr = null;
        jsonStr = Utility.getStringFromInput(is);
        if (!TextUtils.isEmpty(jsonStr)) {
            suggestions.clear();
            if (DEBUG) {
                Log.d("NovelSugSearchable", "parseSuggestion, jsonStr: " + jsonStr);
            }

            JSONObject jsonobj = null;

            try {
                jsonobj = new JSONObject(jsonStr);
                if (TextUtils.equals(jsonobj.getString("errno"), "0")) {

                    JSONObject data        = jsonobj.getJSONObject("data");
                    JSONObject novel       = data.getJSONObject("novel");
                    JSONObject sug         = novel.getJSONObject("sug");
                    JSONObject dataSet     = sug.getJSONObject("dataset");

                    JSONArray recommendArray = dataSet.getJSONArray("recommend");
                    JSONArray listArray      = dataSet.getJSONArray("list");

                    if (recommendArray.length() > 0) {
                        Suggestion suggestion = new JsonArraySuggestion(recommendArray);
                        suggestion.setSourceName("web");
                        suggestions.add(suggestion);
                    }

                    // A single entry equal to the query itself is not offered as a suggestion
                    if ((listArray.length() == 1) && (TextUtils.equals(query, listArray.getString(0)))) {
                        return;
                    }

                    // Example: query "ab" with list ["ab"] adds nothing, while ["ab","abc"] adds
                    // both as plain entries after any recommend entry.
                    for (int i = 0; i < listArray.length(); i++) {
                        Suggestion suggestion = new Suggestion();
                        suggestion.setText1(listArray.getString(i));
                        suggestion.setSourceName("web");
                        suggestion.setAggregated(false);
                        suggestions.add(suggestion);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing the field means a worker still running is no longer current, so it writes no
     * results.
     */
    public void release() {
        notifyFinished();
        if (queryWorker != null) {
            queryWorker.interrupt();
            queryWorker = null;
        }
    }


    public synchronized void clear() {
        suggestions.clear();
    }

    private class QueryWorker extends Thread {
        private CharSequence url;
        private List<RequestParam<?>> params;
        private String mQuery;

        public QueryWorker(CharSequence url, List<RequestParam<?>> params, String query) {
            super();
            setName("WebSearchable-QueryWorker");
            this.url = url;
            this.params = params;
            mQuery = query;
        }

        /**
         * Returns null when there are no parameters or UTF-8 is unsupported, leaving the POST
         * without a body; data with {"word":"ab"} is sent as data=%7B%22word%22%3A%22ab%22%7D.
         */
        protected HttpEntity buildEntity(List<RequestParam<?>> params) {
            if (params != null && !params.isEmpty()) {
                try {
                    // The form entity takes name-value pairs; each value is sent as its text.
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>(params.size());
                    for (RequestParam<?> param : params) {
                        pairs.add(new BasicNameValuePair(param.getName(), String.valueOf(param.getValue())));
                    }
                    return new UrlEncodedFormEntity(pairs, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void run() {
            DelegatingHttpClient client = new DelegatingHttpClient(mContext);
            try {
                HttpEntity entity = null;
                HttpResponse response = null;

                String u = url.toString();
                u = UrlProcessor.getInstance(mContext).processUrl(u);
                HttpPost post = new HttpPost(u);

                entity = buildEntity(params);
                post.setEntity(entity);
                response = client.executeSafely(post);
                byte[] body = null;
                // The body is read outside the lock, and only for status 200 while not
                // interrupted, so a replaced worker skips downloading a reply it would discard.
                if (response.getStatusLine().getStatusCode() == 200 && !isInterrupted()) {
                    body = EntityUtils.toByteArray(response.getEntity());
                }
                synchronized (NovelSugSearchable.this) {
                    // Only the current worker touches the shared list.
                    if (isCurrentWorker(this)) {
                        // Cleared even on a non-200 reply, so a failed request leaves an empty
                        // list rather than results for an older query.
                        suggestions.clear();

                        if (response.getStatusLine().getStatusCode() == 200) {
                            if (!isInterrupted() && body != null){
                                InputStream is = new ByteArrayInputStream(body);
                                parseSuggestions(is, mQuery);
                            }
                        } else {
                            if (DEBUG) {
                                Log.d("NovelSugSearchable", "request failed  " + response.getStatusLine());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception during the request or parsing empties the list only while this
                // worker is still current.
                synchronized (NovelSugSearchable.this) {
                    if (isCurrentWorker(this)) {
                        suggestions.clear();
                    }
                }
                e.printStackTrace();
                if (DEBUG) {
                    Log.w("NovelSugSearchable", e);
                }
            } finally {
                // Runs on every path: notifyFinished always, notifyCancelled only while this
                // worker is current, then the client is closed.
                notifyFinished();
                if (isCurrentWorker(this)) {
                    notifyCancelled();
                }
                client.close();
            }
        }
    }
}
