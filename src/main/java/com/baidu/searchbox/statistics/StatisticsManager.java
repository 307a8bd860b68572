package com.baidu.searchbox.statistics;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.ubc.UbcStatistics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GMV statistics: operation events with their extra JSON, plus the shared parameters (such as
 * "vmgdb", the source of a plugin launch) that every later event carries. Events go out through
 * UBC; an event id on the server's blacklist is dropped.
 */
public final class StatisticsManager {
    /** The event id of free-form logs (sendLog). */
    static final String LOG_EVENT_ID = "gmv_log";
    private static final String BLACKLIST_KEY = "gmvblacklist";

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private final Map<String, String> mParams = new ConcurrentHashMap<String, String>();
    private volatile Set<String> mBlacklist;

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    /** Sends an event with its extra JSON and the shared parameters. */
    public void onEvent(String id, JSONObject ext) {
        if (TextUtils.isEmpty(id) || isBlacklisted(id)) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            if (ext != null) {
                Iterator<String> keys = ext.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    content.put(key, ext.get(key));
                }
            }
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                if (!content.has(param.getKey())) {
                    content.put(param.getKey(), param.getValue());
                }
            }
        } catch (JSONException e) {
            // the values put so far go out
        }
        UbcStatistics.onEvent(id, content.toString());
    }

    public void addEvent(String id, JSONObject ext) {
        onEvent(id, ext);
    }

    public void report(String id, JSONObject ext) {
        onEvent(id, ext);
    }

    public void reportEvent(String id, JSONObject ext) {
        onEvent(id, ext);
    }

    /** Sends a free-form key/value log. */
    public void sendLog(Map<String, String> values) {
        onEvent(LOG_EVENT_ID, values == null ? null : new JSONObject(values));
    }

    /** Parameters that every later event carries (a later value replaces an earlier one). */
    public void putParams(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    mParams.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    /** The "from" query value of a URL, or null. */
    public String extractFrom(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter("from");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /** Appends vmgdb to a URL that already has a query. */
    public String addVmgdbParam(String url, String vmgdb) {
        try {
            return url + "&vmgdb=" + URLEncoder.encode(vmgdb, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * Keeps the server's blacklist of event ids: a JSON array, or ids separated by commas.
     */
    public static void saveBlacklist(String content) {
        NetConfigStore.putString(SearchBoxApp.getAppContext(), BLACKLIST_KEY, content == null ? "" : content);
        INSTANCE.mBlacklist = parseBlacklist(content);
    }

    private boolean isBlacklisted(String id) {
        Set<String> blacklist = mBlacklist;
        if (blacklist == null) {
            blacklist = parseBlacklist(NetConfigStore.getString(SearchBoxApp.getAppContext(), BLACKLIST_KEY, ""));
            mBlacklist = blacklist;
        }
        return blacklist.contains(id);
    }

    static Set<String> parseBlacklist(String content) {
        Set<String> set = new HashSet<String>();
        if (TextUtils.isEmpty(content)) {
            return set;
        }
        String text = content.trim();
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    set.add(array.optString(i));
                }
                return set;
            } catch (JSONException e) {
                // read as a plain list below
            }
        }
        for (String id : Arrays.asList(text.split(","))) {
            if (!TextUtils.isEmpty(id.trim())) {
                set.add(id.trim());
            }
        }
        return set;
    }
}
