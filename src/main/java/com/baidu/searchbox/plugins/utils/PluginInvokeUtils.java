package com.baidu.searchbox.plugins.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records what happens to plugins (downloads, installs, uninstalls, calls and their speed) as
 * statistics events, and sends the statistics and call logs that plugins hand over to their URLs.
 */
public final class PluginInvokeUtils {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "PluginInvokeUtils";

    /** Statistics event ids, beside 018504 (install) and 018505 (apk check) of the callbacks. */
    static final String EVENT_DOWNLOAD_START = "018501";
    static final String EVENT_DOWNLOAD = "018502";
    static final String EVENT_INSTALL = "018503";
    static final String EVENT_UNINSTALL = "018506";
    static final String EVENT_INVOKE = "018507";
    static final String EVENT_INVOKE_SPEED = "018508";

    private static final int TIMEOUT_MS = 15000;

    private PluginInvokeUtils() {
    }

    /** An uninstall: result 0 success, 1 failure. */
    public static void addUninstallStatistic(int result, String packageName, String version) {
        addEvent(EVENT_UNINSTALL, String.valueOf(result), packageName, version);
    }

    /** A download phase ("0" done, "2" cancelled, "3" retries failed, "4" bad apk, ...). */
    public static void addDownloadStatistic(String phase, String packageName, String version, String source) {
        addEvent(EVENT_DOWNLOAD, phase, packageName, version, source);
    }

    /** A download start: "1" in front of the user, "0" silent. */
    public static void addDownloadStartStatistic(String from, String packageName, String version) {
        addEvent(EVENT_DOWNLOAD_START, from, packageName, version);
    }

    /** An install: result "0" success, "1" failure, with its reason and the install info. */
    public static void addInstallStatistic(String result, String packageName, String source, String version,
                                           String installInfo) {
        addEvent(EVENT_INSTALL, result, packageName, source, version, installInfo);
    }

    /** A plugin call and its result code. */
    public static void addInvokeStatistic(Context context, int result, String packageName, String action,
                                          String from, String name, String id, boolean isPluginInited,
                                          String version, int type) {
        addEvent(EVENT_INVOKE, String.valueOf(result), packageName, action, from, name, id,
                String.valueOf(isPluginInited), version, String.valueOf(type));
    }

    /** How long a plugin call took, in ms. */
    public static void addInvokeSpeedStatistic(long costTime, String packageName, String action, String from,
                                               boolean isPluginInited, int result, long installVersion) {
        addEvent(EVENT_INVOKE_SPEED, String.valueOf(costTime), packageName, action, from,
                String.valueOf(isPluginInited), String.valueOf(result), String.valueOf(installVersion));
    }

    /** Records the result of a call that the app itself started (not through the host). */
    public static void recordInvokeResult(Context context, int result, String packageName, String intentUri,
                                          String from, String name, String id, boolean isPluginInited,
                                          String version, int type) {
        if (DEBUG) {
            Log.d(TAG, "recordInvokeResult " + packageName + " result=" + result + " " + intentUri);
        }
        addInvokeStatistic(context, result, packageName, intentUri, from, name, id, isPluginInited, version, type);
    }

    /** Records the result code of a plugin load that the app started. */
    public static void handleInvokeResult(Context context, int result, String packageName, String action,
                                          String from, String name, String id, boolean isPluginInited,
                                          String version, int type) {
        addInvokeStatistic(context, result, packageName, action, from, name, id, isPluginInited, version, type);
    }

    /** Sends a statistics URL (a GET) in the background. */
    public static void sendStatisticUrl(Context context, String url) {
        send(url, null);
    }

    /** Sends a call log URL in the background, with the headers given as [{"name":"value"}, ...]. */
    public static void uploadInvokeLog(Context context, String url, JSONArray header) {
        send(url, header);
    }

    private static void addEvent(String id, String... values) {
        Context context = SearchBoxApp.getAppContext();
        if (context == null) {
            return;
        }
        List<String> list = new ArrayList<String>(Arrays.asList(values));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                list.set(i, "");
            }
        }
        StatisticsHelper.addEvent(context, id, list);
    }

    private static void send(final String url, final JSONArray header) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                get(url, header);
            }
        }, "plugin_statistic_url");
    }

    /** Makes the GET and reads the answer away; returns the HTTP code, or -1 when it failed. */
    static int get(String url, JSONArray header) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (header != null) {
                for (int i = 0; i < header.length(); i++) {
                    JSONObject item = header.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    JSONArray names = item.names();
                    for (int j = 0; names != null && j < names.length(); j++) {
                        String name = names.optString(j);
                        conn.addRequestProperty(name, item.optString(name));
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) > 0) {
                    // drained so that the connection can be reused
                }
                in.close();
            }
            return code;
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "get " + url, e);
            }
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
