package com.baidu.searchbox.statistics2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects UE statistic events (section "03" of the upload) in memory, flushes them into
 * StatisticCache's primary file, and hands the sections to StatisticPoster when it builds the
 * upload. The many static entry points are the names the callers use for the same three kinds of
 * event: a bare id, an id with one value, an id with a list of values.
 */
public final class StatisticsHelper {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "StatisticsHelper";

    /** Events kept in memory are flushed to the file once this many are held. */
    private static final int FLUSH_COUNT = 20;

    private static volatile StatisticsHelper instance;

    private final Context mContext;
    private final List<JSONObject> mEvents = new ArrayList<JSONObject>();

    private StatisticsHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static StatisticsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsHelper.class) {
                if (instance == null) {
                    instance = new StatisticsHelper(context);
                }
            }
        }
        return instance;
    }

    /** Records an event with no value. */
    public static void onEvent(Context context, String id) {
        getInstance(context).record(id, null);
    }

    /** Records an event with one value. */
    public static void onEvent(Context context, String id, String value) {
        getInstance(context).record(id, value);
    }

    /** Records an event with a list of values, kept in their order. */
    public static void onEvent(Context context, String id, List<String> values) {
        getInstance(context).record(id, values == null ? null : new JSONArray(values));
    }

    /** Counts a video download started from the video download page (event 015403, as the player's). */
    public static void reportVideoDownload(Context context, String value) {
        onEvent(context, "015403", value);
    }

    public static void addEvent(Context context, String id) {
        onEvent(context, id);
    }

    public static void addEvent(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addEvent(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void recordEvent(Context context, String id) {
        onEvent(context, id);
    }

    public static void recordEvent(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void recordEvent(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void logEvent(Context context, String id) {
        onEvent(context, id);
    }

    public static void logEvent(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void onEventWithoutValue(Context context, String id) {
        onEvent(context, id);
    }

    public static void recordClick(Context context, String id) {
        onEvent(context, id);
    }

    public static void onEventWithValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void onEventValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void onValueEvent(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addValueEvent(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addEventValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addEventWithValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addEventWithExtra(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addInvokerEvent(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void logEventValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void logEventWithValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void logEventWithLabel(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void recordEventValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void recordEventWithValue(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void recordEventWithExtra(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void recordWidget(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void onEventWithValues(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void onEventWithParams(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void onEventWithList(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void onEventList(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void onListEvent(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void logEventList(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void logEventWithList(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void addEventValues(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void addValueListEvent(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void addListStatistic(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void saveEventList(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void sendStatistics(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void recordWithParams(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    public static void onKeyEvent(Context context, String id) {
        onEvent(context, id);
    }

    public static void addKeyStatistic(Context context, String id) {
        onEvent(context, id);
    }

    public static void addOnlyKeyStatistic(Context context, String id) {
        onEvent(context, id);
    }

    public static void addStatistics(Context context, String id) {
        onEvent(context, id);
    }

    public static void recordEventById(Context context, String id) {
        onEvent(context, id);
    }

    public static void addValueStatistic(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addOnlyValueStatistic(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void recordSimpleEvent(Context context, String id, String value) {
        onEvent(context, id, value);
    }

    public static void addValueListStatistic(Context context, String id, List<String> values) {
        onEvent(context, id, values);
    }

    /** A safe-URL page was opened: the event id with where it came from. */
    public static void openSafeUrl(Context context, String id, String from) {
        onEvent(context, id, from);
    }

    /** A safe-URL warning was shown. */
    public static void showWarning(Context context, String id) {
        onEvent(context, id);
    }

    /** URL-encodes a query (UTF-8), trimmed, so it can travel as one value. */
    public static String formatQuery(String query) {
        return encode(query == null ? null : query.trim());
    }

    public static String getEncodedQuery(String query) {
        return formatQuery(query);
    }

    public static String formatValue(String value) {
        return encode(value);
    }

    public static String encodeTitle(String title) {
        return encode(title);
    }

    /** Encodes every label in place, so each one is a single safe value. */
    public static void prepareLabels(List<String> labels) {
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            labels.set(i, encode(labels.get(i)));
        }
    }

    /** Appends the values every browsing event carries: the network type and the OS version. */
    public static void appendCommonParams(List<String> params) {
        if (params == null) {
            return;
        }
        String net = "";
        Context context = SearchBoxApp.getAppContext();
        if (context != null) {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                net = info.getTypeName();
            }
        }
        params.add(net);
        params.add(String.valueOf(Build.VERSION.SDK_INT));
    }

    public static void addCommonParams(List<String> params) {
        appendCommonParams(params);
    }

    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Keeps one event while the event switch (03) is on; the events are flushed to the primary
     * file once FLUSH_COUNT are held.
     */
    private void record(String id, Object value) {
        submitEvent(makeEvent(id, value));
    }

    /** An event record: id "i", time "t" and, when given, value "v"; null without an id. */
    private static JSONObject makeEvent(String id, Object value) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("i", id);
            event.put("t", System.currentTimeMillis());
            if (value != null) {
                event.put("v", value);
            }
        } catch (JSONException e) {
            return null;
        }
        return event;
    }

    /** Builds the record of an event with no value, for submitEvent. */
    public JSONObject createEvent(String id) {
        return makeEvent(id, null);
    }

    public JSONObject buildStatisticData(String id) {
        return createEvent(id);
    }

    public JSONObject buildParams(String id) {
        return createEvent(id);
    }

    public JSONObject buildEvent(String id) {
        return createEvent(id);
    }

    public JSONObject getStatCode(String id) {
        return createEvent(id);
    }

    /** Keeps a built event record (see record). */
    public void submitEvent(JSONObject event) {
        if (event == null || !StatisticCache.getInstance(mContext).isSwitch03On(mContext)) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "event: " + event);
        }
        List<JSONObject> toSave = null;
        synchronized (mEvents) {
            mEvents.add(event);
            if (mEvents.size() >= FLUSH_COUNT) {
                toSave = new ArrayList<JSONObject>(mEvents);
                mEvents.clear();
            }
        }
        if (toSave != null) {
            StatisticCache.getInstance(mContext).saveInBackground(StatisticCache.primaryStatFileName, toSave);
        }
    }

    public void sendStatisticData(JSONObject event) {
        submitEvent(event);
    }

    public void upload(JSONObject event) {
        submitEvent(event);
    }

    public void setCode(JSONObject event) {
        submitEvent(event);
    }

    public void sendEvent(JSONObject event) {
        submitEvent(event);
    }

    /** Writes the events held in memory to the primary file now (before a restart). */
    public void flush() {
        saveStatisticsToFile();
    }

    /** The app goes to the background: the events in memory are written off the main thread. */
    public void writeStatisticDataBeforeAppInBackground() {
        List<JSONObject> toSave;
        synchronized (mEvents) {
            toSave = new ArrayList<JSONObject>(mEvents);
            mEvents.clear();
        }
        StatisticCache.getInstance(mContext).saveInBackground(StatisticCache.primaryStatFileName, toSave);
    }

    /** Writes the events held in memory into the primary file, then forgets them. */
    public void saveStatisticsToFile() {
        List<JSONObject> toSave;
        synchronized (mEvents) {
            toSave = new ArrayList<JSONObject>(mEvents);
            mEvents.clear();
        }
        StatisticCache.getInstance(mContext).saveData(StatisticCache.primaryStatFileName, toSave);
    }

    /** Drops the events held in memory. */
    public void clearStatistics() {
        synchronized (mEvents) {
            mEvents.clear();
        }
    }

    public void clearStatData() {
        clearStatistics();
    }

    /** Drops the events in memory and in both files. */
    public void clearData() {
        clearStatistics();
        StatisticCache.getInstance(mContext).deleteStatFiles();
    }

    /** The server turned the master switch off: every UE section is collected again. */
    public void enableStatistics() {
        StatisticCache cache = StatisticCache.getInstance(mContext);
        for (String key : StatisticCache.switchKeys) {
            if (!"thirdpart".equals(key) && !"08".equals(key)) {
                cache.setPreference("ubc1_ue_sub_preff_" + key, "1");
            }
        }
    }

    /** Section "02": the device the events come from. */
    public String getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            info.put("sdk", Build.VERSION.SDK_INT);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            info.put("screen", dm.widthPixels + "_" + dm.heightPixels);
        } catch (JSONException e) {
            return null;
        }
        return info.toString();
    }

    /** Section "03": the events of the backup file, which is the one being sent. */
    public String getEventInfo() {
        return StatisticCache.getInstance(mContext).readFile(StatisticCache.backupStatFileName);
    }

    /** Section "04": no caller records atom events into this store. */
    public String getAtomInfo() {
        return null;
    }

    /** Section "05": no caller records scene events into this store. */
    public String getSceneInfo() {
        return null;
    }
}
