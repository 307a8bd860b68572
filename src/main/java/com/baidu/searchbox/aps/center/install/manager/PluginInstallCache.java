/*
 * Holds the in-memory bookkeeping of running plugin installs, plus saved progress that outlives
 * the process. Tasks and params are keyed by package and guarded by the instance lock. Result
 * callbacks are one-shot lists that are removed when a result is delivered. Progress listeners
 * stay until removed and are notified from a copy. Run state is stored as one JSON string per
 * package in the "aps_plugin_install_state" preferences: clearPackage drops both the memory and
 * the saved state, while handleHasDownload drops only the memory part.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.core.InstallProgressListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the install machinery holds per package while an install runs: its task, its params, the
 * callbacks waiting for the result and the progress listeners. The state a run reached
 * ({@link PluginStateInfo}) is kept in preferences, so that a run can go on after a restart.
 */
public final class PluginInstallCache {
    private static final String TAG = "PluginInstallCache";
    private static final String PREFS_NAME = "aps_plugin_install_state";

    private static PluginInstallCache instance;

    private final Context context;
    /**
     * Maps each package to its running task; these keys are what getPackageNames reports.
     */
    private final Map<String, PluginInstallTask> tasks = new HashMap<String, PluginInstallTask>();
    private final Map<String, PluginInstallParams> params = new HashMap<String, PluginInstallParams>();
    /**
     * One-shot: notifyResult removes the whole list for a package when it delivers a result.
     */
    private final Map<String, List<PluginInstallCallback>> callbacks = new HashMap<String, List<PluginInstallCallback>>();
    /**
     * Listeners stay registered across results until removeProgressListener is called.
     */
    private final Map<String, List<InstallProgressListener>> listeners = new HashMap<String, List<InstallProgressListener>>();

    /** How far a package's install run got. */
    public static class PluginStateInfo {
        public String packageName;
        /**
         * Read back as 1 when the saved JSON lacks the key.
         */
        public int checkNetState;
        public boolean needRestart;
        public boolean hasDownload;
        public boolean extraFlag;
    }

    private PluginInstallCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginInstallCache getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInstallCache(context);
        }
        return instance;
    }

    public synchronized PluginInstallTask getTask(String packageName) {
        return tasks.get(packageName);
    }

    public synchronized void putTask(String packageName, PluginInstallTask task) {
        tasks.put(packageName, task);
    }

    public synchronized PluginInstallParams getParams(String packageName) {
        return params.get(packageName);
    }

    public synchronized void putParams(String packageName, PluginInstallParams installParams) {
        params.put(packageName, installParams);
    }

    /** The packages that have an install run. */
    public synchronized List<String> getPackageNames() {
        // Returns a copy, so callers can iterate while tasks are added or removed; a package that
        // has params but no task is not listed.
        return new ArrayList<String>(tasks.keySet());
    }

    /** The callback hears the next result of the package once; the same callback is added once. */
    public synchronized void addCallback(String packageName, PluginInstallCallback callback) {
        List<PluginInstallCallback> list = callbacks.get(packageName);
        if (list == null) {
            list = new ArrayList<PluginInstallCallback>();
            callbacks.put(packageName, list);
        }
        // Compared by equals, so adding the same callback twice still gives one onResult call.
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    /** Hands the result to the waiting callbacks, outside the lock, and forgets them. */
    public void notifyResult(String packageName, int resultCode, String extraInfo) {
        List<PluginInstallCallback> list;
        synchronized (this) {
            // Removing under the lock and calling outside it lets a callback re-register for the
            // next result without blocking other threads or changing the list being iterated.
            list = callbacks.remove(packageName);
        }
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "notifyResult: " + packageName + ", code=" + resultCode + ", extra=" + extraInfo);
        }
        if (list != null) {
            for (PluginInstallCallback callback : list) {
                callback.onResult(packageName, resultCode, extraInfo);
            }
        }
    }

    public synchronized void addProgressListener(String packageName, InstallProgressListener listener) {
        // Empty names and null listeners are dropped silently.
        if (TextUtils.isEmpty(packageName) || listener == null) {
            return;
        }
        List<InstallProgressListener> list = listeners.get(packageName);
        if (list == null) {
            list = new ArrayList<InstallProgressListener>();
            listeners.put(packageName, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeProgressListener(String packageName, InstallProgressListener listener) {
        List<InstallProgressListener> list = listeners.get(packageName);
        if (list != null) {
            // Removing an unknown listener or package does nothing, and an emptied list stays in
            // the map.
            list.remove(listener);
        }
    }

    private synchronized List<InstallProgressListener> copyListeners(String packageName) {
        List<InstallProgressListener> list = listeners.get(packageName);
        // Notifications iterate this snapshot, so a listener may remove itself from inside its own
        // callback.
        return list == null ? new ArrayList<InstallProgressListener>() : new ArrayList<InstallProgressListener>(list);
    }

    /** The network check of the package's run starts. */
    public void onCheckNet(String packageName) {
        for (InstallProgressListener listener : copyListeners(packageName)) {
            listener.onStart(packageName);
        }
    }

    /** Codes: 1 the run ended, 2 downloading, 3 paused, 4 installing, 5 waiting to retry. */
    public void notifyStateChange(String packageName, int stateCode) {
        for (InstallProgressListener listener : copyListeners(packageName)) {
            listener.onStateChange(packageName, stateCode);
        }
    }

    public void notifyProgress(String packageName, int currentBytes, int totalBytes, int speed) {
        for (InstallProgressListener listener : copyListeners(packageName)) {
            listener.onProgress(packageName, currentBytes, totalBytes, speed);
        }
    }

    public void notifyError(String packageName, int currentBytes, int totalBytes, int speed) {
        for (InstallProgressListener listener : copyListeners(packageName)) {
            listener.onError(packageName, currentBytes, totalBytes, speed);
        }
    }

    /** Ends the package's run: task, params and saved state go. */
    public void clearPackage(String packageName) {
        synchronized (this) {
            tasks.remove(packageName);
            params.remove(packageName);
        }
        // Saved state is removed after the lock is released, since the preferences write needs no
        // instance lock.
        getPrefs().edit().remove(packageName).apply();
    }

    /** The file is downloaded but not installed: the run ends and its saved state stays. */
    public synchronized void handleHasDownload(String packageName) {
        // Unlike clearPackage, this keeps the preferences entry, so getStateInfo still reports the
        // download after the run ends.
        tasks.remove(packageName);
        params.remove(packageName);
    }

    /** The packages that have a saved state. */
    public List<String> getStateInfoPackages() {
        // Every key in this preferences file is a package written by saveStateInfo, so the key set
        // serves as the package list.
        return new ArrayList<String>(getPrefs().getAll().keySet());
    }

    public void saveStateInfo(String packageName, PluginStateInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", info.packageName);
            json.put("check_net_state", info.checkNetState);
            json.put("need_restart", info.needRestart);
            json.put("has_download", info.hasDownload);
            json.put("extra_flag", info.extraFlag);
        } catch (JSONException e) {
            return;
        }
        // The key is the packageName argument, not info.packageName. A JSON error returns early
        // and leaves any older saved state untouched.
        getPrefs().edit().putString(packageName, json.toString()).apply();
    }

    /** The state saved for the package, or null. */
    public PluginStateInfo getStateInfo(String packageName) {
        String text = getPrefs().getString(packageName, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            PluginStateInfo info = new PluginStateInfo();
            info.packageName = json.optString("package_name", null);
            // Missing keys read as defaults: check_net_state becomes 1 and the booleans become
            // false.
            info.checkNetState = json.optInt("check_net_state", 1);
            info.needRestart = json.optBoolean("need_restart");
            info.hasDownload = json.optBoolean("has_download");
            info.extraFlag = json.optBoolean("extra_flag");
            return info;
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                Log.w(TAG, "getStateInfo " + packageName, e);
            }
            // An unparsable entry yields null but stays saved until clearPackage removes it.
            return null;
        }
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
