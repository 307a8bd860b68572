/*
 * Sets up each plugin of the plugin centre once and records that in the "aps_plugin_init"
 * preferences, keyed by package name. doInit is the entry point. On the first call that finds a
 * preset callback, it lets the host export its data. Then, for a package listed in the preset
 * asset, it lets the host read the entry's "host" object. When no version is installed, it
 * installs the shipped APK and imports the record, or else hands the record to the network path.
 * The preset list is read from assets once and cached, and getPresetPlugin, hasAllInited and
 * doInit all read that same cache.
 */
package com.baidu.searchbox.aps.center.init.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.install.IInstallCallBack;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.PresetCallback;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets up each plugin in the plugin centre once, before it is first used: the host hands over the
 * plugins it already has, and a plugin that the app ships (the preset file, assets
 * "aps/preset_plugins.json": [{"package_name", "name", "version", "description", "icon_url",
 * "apk": asset path of its APK, "host": what the host reads}]) gets its record, and its APK is
 * installed. Which plugins are set up is kept in preferences.
 */
public final class PluginInitManager {
    private static final String TAG = "PluginInitManager";
    private static final String PRESET_FILE = "aps/preset_plugins.json";
    private static final String PREFS_NAME = "aps_plugin_init";
    /**
     * Shares the preferences file with the per-package flags and records that exportDataInHost has
     * run, once for all plugins together.
     */
    private static final String KEY_EXPORTED = "host_exported";

    private static PluginInitManager instance;

    private final Context context;
    /**
     * Parsed preset list, loaded lazily by getPresets; after the first call it is never null, even
     * when the asset is missing or unreadable.
     */
    private JSONArray presets;

    private PluginInitManager(Context context) {
        // The application context is kept so that the singleton does not hold an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized PluginInitManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginInitManager(context);
        }
        return instance;
    }

    public boolean hasInited(String packageName) {
        // Reads the flag that doInit writes at its end; a package never passed to doInit gives
        // false.
        return getPrefs().getBoolean(packageName, false);
    }

    /** True once every preset plugin is set up. */
    public boolean hasAllInited() {
        // With no preset file, or an empty one, the loop has nothing to check, so the result is
        // true.
        for (String packageName : getPresetPackages()) {
            if (!hasInited(packageName)) {
                return false;
            }
        }
        return true;
    }

    /** Sets the plugin up; a plugin already set up is left as it is. */
    public synchronized void doInit(String packageName) {
        if (TextUtils.isEmpty(packageName) || hasInited(packageName)) {
            return;
        }
        PresetCallback callback = CenterCallbackController.getInstance(context).getPresetCallback();
        // The flag is written only after a callback has run, so while no callback is registered, a
        // later doInit can still export.
        if (callback != null && !getPrefs().getBoolean(KEY_EXPORTED, false)) {
            callback.exportDataInHost();
            getPrefs().edit().putBoolean(KEY_EXPORTED, true).apply();
        }
        JSONObject preset = getPresetEntry(packageName);
        if (preset != null) {
            if (callback != null) {
                callback.handleParsePresetInHost(packageName, preset.optJSONObject("host"));
            }
            Plugin plugin = getPresetPlugin(packageName);
            // A negative installed version means the plugin is absent, and only then is the
            // shipped APK used; a missing "apk" key or a failed copy or install falls back to
            // handleNet.
            if (PluginCache.getInstance(packageName).getInstallVersion(context) < 0) {
                String apk = preset.optString("apk", null);
                if (!TextUtils.isEmpty(apk) && installFromAssets(packageName, apk)) {
                    PluginDBManager.getInstance(context).handleImport(plugin);
                } else {
                    PluginDBManager.getInstance(context).handleNet(plugin);
                }
            }
        }
        // The package is marked even when it has no preset entry or the install failed, so doInit
        // never repeats this work for it.
        getPrefs().edit().putBoolean(packageName, true).apply();
    }

    /** True when the plugin is installed here and its APK is in the plugin engine. */
    public boolean containsLocalApk(String packageName) {
        // The plugin cache and the engine must both report the package; a cached version without
        // an engine install gives false.
        return PluginCache.getInstance(packageName).getInstallVersion(context) >= 0
                && MAPackageManager.getInstance(context).isPackageInstalled(packageName);
    }

    /** The plugin as the preset file describes it, or null when the app does not ship it. */
    public Plugin getPresetPlugin(String packageName) {
        JSONObject preset = getPresetEntry(packageName);
        if (preset == null) {
            return null;
        }
        Plugin plugin = new Plugin(packageName);
        plugin.name = preset.optString("name", null);
        // A missing "version" gives -1, and updateVersion copies whichever value was read, so
        // version 12 gives updateVersion 12.
        plugin.version = preset.optLong("version", -1);
        plugin.updateVersion = plugin.version;
        plugin.description = preset.optString("description", null);
        plugin.iconUrl = preset.optString("icon_url", null);
        plugin.visible = true;
        plugin.accessable = true;
        return plugin;
    }

    private boolean installFromAssets(final String packageName, String assetName) {
        // The asset is copied to files/aps_preset/<package>.apk because the engine installs from a
        // file path; FileOutputStream overwrites an older copy there.
        File file = new File(context.getFilesDir(), "aps_preset/" + packageName + ".apk");
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            if (BaseConfiger.isDebug()) {
                Log.w(TAG, "installFromAssets " + assetName, e);
            }
            return false;
        } finally {
            // Both streams are closed here, before installApkFile, so the APK is fully written to
            // disk when the engine reads it.
            CommonUtils.closeSafely(in);
            CommonUtils.closeSafely(out);
        }
        // A one-element array lets the anonymous callback write the result. It is read as soon as
        // installApkFile returns, so the method returns true only when success was reported before
        // that return.
        final boolean[] installed = new boolean[1];
        MAPackageManager.getInstance(context).installApkFile(packageName, file.getAbsolutePath(), new IInstallCallBack() {
            @Override
            public void onPacakgeInstalled(String name) {
                installed[0] = true;
            }

            @Override
            public void onPackageInstallFail(String name, String errorInfo, String statisticInfo) {
                installed[0] = false;
            }
        });
        return installed[0];
    }

    private List<String> getPresetPackages() {
        List<String> names = new ArrayList<String>();
        JSONArray array = getPresets();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects or that lack a package name are skipped, so
            // hasAllInited does not wait on them.
            if (item != null && !TextUtils.isEmpty(item.optString("package_name"))) {
                names.add(item.optString("package_name"));
            }
        }
        return names;
    }

    private JSONObject getPresetEntry(String packageName) {
        JSONArray array = getPresets();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // The first entry with a matching name wins, so a later duplicate is never read.
            if (item != null && TextUtils.equals(packageName, item.optString("package_name"))) {
                return item;
            }
        }
        return null;
    }

    /** The preset file; an empty list when the app ships none. */
    private synchronized JSONArray getPresets() {
        if (presets == null) {
            // The empty list is assigned before reading, so a missing or malformed asset still
            // leaves a list cached and the asset is not opened again.
            presets = new JSONArray();
            InputStream in = null;
            try {
                in = context.getAssets().open(PRESET_FILE);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The whole asset is buffered and decoded as UTF-8 first, because JSONArray parses
                // from a string.
                presets = new JSONArray(bytes.toString("UTF-8"));
            } catch (IOException e) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "no preset file");
                }
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    Log.w(TAG, "unreadable preset file", e);
                }
            } finally {
                CommonUtils.closeSafely(in);
            }
        }
        return presets;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
