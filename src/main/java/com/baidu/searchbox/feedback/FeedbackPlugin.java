/*
 * Entry point for the feedback plugin. Each public opener passes its own callback to
 * initUfoPlugin, which calls it at once when sInit is set; otherwise it either starts the plugin's
 * initialisation or sends an init call whose callback wraps the given one. On success the
 * callbacks get the shared payload from buildParams or buildBaseParams, add their own fields and
 * invoke one plugin method. getVideoInfo supplies device details for video reports, and the
 * long-preference helpers back the send-time check.
 */
package com.baidu.searchbox.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.PortraitUploader;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.BitmapCompressor;
import com.baidu.searchbox.util.MemoryInfoUtils;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.task.Task;
import com.baidu.searchbox.util.task.TaskManager;
import com.baidu.searchbox.video.play.VideoPlayUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback插件
 *
 */
public final class FeedbackPlugin {

    /**
     * Combining with true leaves the value equal to SearchBoxApp.GLOBAL_DEBUG; it gates most of
     * the stack-trace logging here and in the callbacks.
     */
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;
    /**
     * When true, initUfoPlugin skips all plugin work and reports success at once.
     */
    static boolean sInit = false;
    /**
     * Maps the source keys "0" to "4" to channel numbers; buildParams checks this map before it
     * tries parsing the source as a number.
     */
    private static Map<String, Integer> errorCodes = new HashMap<String, Integer>();

    static {
        errorCodes.put("0", 131);
        errorCodes.put("1", 129);
        errorCodes.put("2", 128);
        errorCodes.put("3", 130);
        errorCodes.put("4", 133);
    }

    /**
     * Wraps the callback so that it receives the plugin's notice flag, without forcing
     * initialisation.
     */
    static void ensurePlugin(final InvokeCallback callback) {
        initUfoPlugin(false, new FeedbackNoticeCallback(callback));
    }

    /**
     * Wraps the callback in the last-send-time check used by FeedbackManager.init, without forcing
     * initialisation.
     */
    public static void ensurePluginWithCallback(final InvokeCallback callback) {
        initUfoPlugin(false, new LastSendTimeCallback(callback));
    }

    /**
     * Openers pass force, so an already inited plugin gets the init call whatever versions it has
     * recorded.
     */
    public static void openFaq(final String from) {
        initUfoPlugin(true, new FeedbackFaqCallback(from));
    }


    public static void openFeedbackWithUrl(final String from, final String shotPath, final String url) {
        initUfoPlugin(true, new FeedbackVideoCallback(from, shotPath, url));
    }

    /**
     * Same as openFeedbackWithUrl with an empty url, which ends up as an empty extend_url.
     */
    public static void openFeedback(final String from, final String shotPath) {
        openFeedbackWithUrl(from, shotPath, "");
    }


    /**
     * 打开单条反馈界面
     */
    public static void openFeedbackReport(final String from, final String type,
                                          final String nid, final String template,
                                          final String adsInfo, final InvokeListener listener) {
        initUfoPlugin(true, new FeedbackReportCallback(from, type, nid, template, adsInfo, listener));
    }

    /**
     * Returns the payload even if a put fails midway; in that case the later fields are missing.
     */
    static JSONObject buildParams(String from, String shotPath, String reportStatus) {
        int channel = 131;
        // Channel examples: "2" maps to 128; "150" is not in the map and parses to 150; null or
        // "abc" fail parsing and fall back to 131.
        Integer result = errorCodes.get(from);
        if (result != null) {
            channel = result.intValue();
        } else {
            try {
                channel = Integer.valueOf(from).intValue();
            } catch (Exception e) {
                channel = 131;
            }
        }

        AccountManager2 manager = AccountManager2.getInstance(SearchBoxApp.getAppContext());
        String uname = manager.getSession("BoxAccount_uid");

        // compress bitmap
        Bitmap bitmap = PortraitUploader.getInstance(SearchBoxApp.getAppContext()).getBitmap();
        String usericon = null;
        if (bitmap != null) {
            // The portrait is attached only when a bitmap exists and its compressed string is
            // non-empty.
            usericon = BitmapCompressor.compress(bitmap, 131072L);
        }

        String uid = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getUid();
        String phoneInfo = UrlProcessor.getInstance(SearchBoxApp.getAppContext()).getPhoneInfo();

        JSONObject params = new JSONObject();
        try {
            // A null session is sent as an empty username rather than left out.
            if (uname != null) {
                params.put("username", uname);
            } else {
                params.put("username", "");
            }

            params.put("baiducuid", uid);

            if (!TextUtils.isEmpty(usericon)) {
                params.put("usericon", usericon);
            }

            if (!TextUtils.isEmpty(shotPath)) {
                params.put("shotbitmap", shotPath);
            }

            // The top-level url is always empty; a caller's url travels as extend_url inside
            // extrastring.
            params.put("url", "");

            params.put("channel", channel);    // 反馈渠道

            // extrastring holds a nested object with the phone info, the report status and the
            // plugin list.
            JSONObject sysInfo = new JSONObject();
            sysInfo.put("extend_contact", phoneInfo);
            sysInfo.put("extend_url", reportStatus);

            JSONArray ps = new JSONArray();
            Map<String, PluginGroupManager.PluginGroup> pgm =
                    PluginGroupManager.getAllPluginGroup(SearchBoxApp.getAppContext());
            if (pgm != null) {
                Set<String> keys = pgm.keySet();
                if (keys != null) {
                    Iterator<String> it = keys.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        // Entries with empty keys, and groups with no installed plugin, are left
                        // out of the list.
                        if (!TextUtils.isEmpty(key)) {
                            JSONObject plugin = buildPluginJson(pgm.get(key));
                            if (plugin != null) {
                                ps.put(plugin);
                            }
                        }
                    }
                }
            }

            sysInfo.put("extend_plugin", ps);

            params.put("extrastring", sysInfo);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Same payload with an empty report status.
     */
    static JSONObject buildBaseParams(String from, String shotPath) {
        return buildParams(from, shotPath, "");
    }

    /**
     * Returns null when the group or its installed plugin is missing; if a put fails, the partly
     * filled object is still returned.
     */
    private static JSONObject buildPluginJson(PluginGroupManager.PluginGroup group) {
        JSONObject json = null;
        if (group != null && group.installPlugin != null) {
            Plugin plugin = group.installPlugin;
            json = new JSONObject();
            try {
                json.put("package_name", plugin.getPackageName());
                json.put("name", plugin.name);
                json.put("description", plugin.description);
                json.put("version", plugin.version);
                json.put("update_version", plugin.updateVersion);
                json.put("accessable", plugin.accessable);
                json.put("removable", plugin.removable);
                json.put("visible", plugin.visible);
                json.put("need_remove", plugin.needRemove);
                json.put("enable", plugin.enable);
                json.put("icon_url", plugin.iconUrl);
                json.put("download_url", plugin.downloadUrl);
                json.put("patch_url", plugin.patchUrl);
                json.put("patch_md5", plugin.patchMd5);
                json.put("full_apk_md5", plugin.fullApkMd5);
                json.put("apk_size", plugin.apkSize);
                json.put("behavior", plugin.behavior);
                json.put("dependence", plugin.dependence);
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return json;
    }

    /**
     * Returns a JSON string, not an object, holding the engine and video plugin versions and
     * memory and external storage as available/total; its parse error prints whether or not DEBUG
     * is set.
     */
    static String getVideoInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("zeus_version", WebkitKernelPlugin.getEngineVersion(SearchBoxApp.getAppContext()));
            info.put("video_plugin_version", VideoPlayUtil.getPluginVersion(SearchBoxApp.getAppContext()));
            info.put("memory_info", MemoryInfoUtils.getAvailableMemory() + "/" + MemoryInfoUtils.getTotalMemory());
            info.put("SDcard_info", StorageUtils.getExternalAvailableBytes() + "/"
                    + StorageUtils.getExternalTotalBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * 初始化Ufo插件
     */
    private static void initUfoPlugin(final boolean force, final InvokeCallback callback) {
        // Shortcut: reports success with a null response and does nothing else.
        if (sInit) {
            if (callback != null) {
                callback.onResult(0, null);
            }
            return;
        }

        final Context appContext = SearchBoxApp.getAppContext();

        // When the plugin has not been inited, this call only starts that initialisation, and the
        // callback is not called on this path.
        if (!PluginInitManager.getInstance(appContext).hasInited("com.baidu.ufosdk")) {
            PluginInitManager.getInstance(appContext).doInit("com.baidu.ufosdk");
        } else {
            long downloadVersion = PluginCache.getInstance("com.baidu.ufosdk").getDownloadVersion(appContext);
            long updateVersion = PluginCache.getInstance("com.baidu.ufosdk").getUpdateVersion(appContext);
            // Without force, the init call is sent only when both recorded versions are negative;
            // otherwise the method returns without calling the callback.
            if (force || (downloadVersion < 0 && updateVersion < 0)) {
                String packageName = appContext.getPackageName();
                PackageManager pm = appContext.getPackageManager();
                String vn = null;
                try {
                    // If the app's own package is not found, versionname is left out of the init
                    // parameters.
                    vn = pm.getPackageInfo(packageName, 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }

                JSONObject params = new JSONObject();
                try {
                    params.put("packagename", packageName);
                    if (vn != null) {
                        params.put("versionname", vn);
                    }
                } catch (JSONException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }

                // The caller's callback is handed to UfoLogLevelCallback, which receives the
                // result of the init call.
                InvokeCallback initCallback = new UfoLogLevelCallback(appContext, callback);
                int flags = 0;
                // force passes the fixed flag value to the invocation; otherwise flags stay 0.
                if (force) {
                    flags = 286261248;
                }
                PluginInvoker.invokePlugin(appContext, "com.baidu.ufosdk", "init",
                        "searchbox:", params.toString(), null, initCallback,
                        null, flags, null);
            }
        }
    }

    /**
     * Creates a new TaskManager on every call and runs one FeedbackUpdateTask on a worker thread.
     */
    public static void startFeedbackInfoTask() {
        TaskManager manager = new TaskManager("FeedbackInfoManager");
        manager.addTask(new FeedbackUpdateTask(Task.RunningStatus.WORK_THREAD)).execute();
    }

    /**
     * Reads from the default shared preferences; a missing key yields 0.
     */
    static long getLongPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
    }

    static void putLongPref(Context context, String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        // commit writes to disk synchronously and blocks the calling thread until it is done.
        editor.commit();
    }
}
