package com.baidu.searchbox.reactnative.bundles.preset;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresetManager {
    private static PresetManager instance = null;
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Lazy singleton created under a class lock, with a second null check so that concurrent first
     * calls build only one instance.
     */
    public static PresetManager getInstance() {
        if (instance == null) {
            synchronized (PresetManager.class) {
                if (instance == null) {
                    instance = new PresetManager();
                }
            }
        }
        return instance;
    }

    private PresetManager() {
    }

    /**
     * Returns true when no preset is needed or the JSON parsed. It returns false only when the
     * JSON could not be parsed, and in that case preset info is not saved.
     */
    public boolean installPresets() {
        if (!RNUtils.needPreset()) {
            return true;
        }
        removeIncompatibleBundles();
        if (parsePresetJson(readPresetJsonFromAssets())) {
            RNUtils.savePresetInfo();
            return true;
        }
        if (DEBUG) {
            Log.d("BundleTask", "parse preset json fail");
        }
        return false;
    }

    /**
     * Same as installPresets, but without the needPreset gate or the purge of incompatible
     * bundles.
     */
    public boolean installPresetsNow() {
        if (parsePresetJson(readPresetJsonFromAssets())) {
            RNUtils.savePresetInfo();
            return true;
        }
        if (DEBUG) {
            Log.d("BundleTask", "parse preset json fail");
        }
        return false;
    }

    private void removeIncompatibleBundles() {
        for (BundleRecord bundleRecord : BundleManager.getInstance().getAllBundles()) {
            BundleInfo packageInfo = BundleManager.getInstance().readPackageInfo(bundleRecord.bundleId, bundleRecord.version);
            if (packageInfo == null || !RNUtils.isBetweenMinAndMax("0.35.0.0", packageInfo.rnMinVer, packageInfo.rnMaxVer)) {
                BundleManager.getInstance().removeBundle(bundleRecord);
            }
        }
    }

    /**
     * An empty string from a failed asset read throws JSONException and yields false. A missing or
     * empty items array still returns true, and entries that are not objects are skipped. Failures
     * of individual installs do not affect the result.
     */
    private boolean parsePresetJson(String json) {
        try {
            JSONArray items = new JSONObject(json).optJSONArray("items");
            if (items != null && items.length() != 0) {
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item != null) {
                        parsePresetItem(item);
                    }
                }
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private void parsePresetItem(JSONObject item) {
        String bundleId = item.optString("bundleId");
        if (DEBUG) {
            Log.d("BundleTask", "parse to PresetTask. BundleId:" + bundleId);
        }
        String version = item.optString("version");
        String zipFileName = item.optString("zip_file_name");
        String minRnVer = item.optString("min_rnver");
        String maxRnVer = item.optString("max_rnver");
        if (!TextUtils.isEmpty(bundleId)) {
            if (TextUtils.isEmpty(minRnVer)) {
                minRnVer = "0.0.0.0";
            }
            if (TextUtils.isEmpty(maxRnVer)) {
                maxRnVer = "255.255.255.255";
            }
            if (RNUtils.isBetweenMinAndMax("0.35.0.0", minRnVer, maxRnVer)) {
                BundleRecord bundleInfo = BundleManager.getInstance().getBundleInfo(bundleId);
                // The new record starts with an empty lastVersion and updateVersion "0".
                // lastVersion is filled only when replacing an older valid install.
                BundleRecord bundleRecord = new BundleRecord();
                bundleRecord.version = version;
                bundleRecord.lastVersion = "";
                bundleRecord.updateVersion = "0";
                bundleRecord.bundleId = bundleId;
                PresetBundleTask presetBundleTask = new PresetBundleTask();
                presetBundleTask.setCallback(new PresetManagerCallback(this, bundleId, version, minRnVer, maxRnVer));
                // No installed record, so install straight away.
                if (bundleInfo == null) {
                    presetBundleTask.installPreset(zipFileName, bundleRecord);
                    return;
                }
                BundleInfo packageInfo = BundleManager.getInstance().readPackageInfo(bundleId, bundleInfo.version);
                if (packageInfo != null && RNUtils.isBetweenMinAndMax("0.35.0.0", packageInfo.rnMinVer, packageInfo.rnMaxVer)) {
                    // only install the preset when it is newer than the installed bundle
                    if (RNUtils.compareVersionLongFormat(version, bundleInfo.version) > 0) {
                        bundleRecord.lastVersion = bundleInfo.version;
                        presetBundleTask.installPreset(zipFileName, bundleRecord);
                        return;
                    }
                    return;
                }
                // The installed bundle has no package info or an incompatible range, so its record
                // is removed and the preset is installed with an empty lastVersion.
                BundleManager.getInstance().removeBundle(bundleInfo);
                presetBundleTask.installPreset(zipFileName, bundleRecord);
            }
        }
    }

    /**
     * Called after a successful preset install. It reads the package info of the newly unpacked
     * version and rewrites it only when id, version, min or max differ from the preset item,
     * including the defaulted bounds. Nothing is written when no package info exists.
     */
    final void updateBundleRecord(String bundleId, String version, String rnMinVer, String rnMaxVer) {
        BundleInfo packageInfo = BundleManager.getInstance().readPackageInfo(bundleId, version);
        if (packageInfo != null && (!TextUtils.equals(packageInfo.bundleId, bundleId) || !TextUtils.equals(packageInfo.version, version) || !TextUtils.equals(packageInfo.rnMinVer, rnMinVer) || !TextUtils.equals(packageInfo.rnMaxVer, rnMaxVer))) {
            packageInfo.bundleId = bundleId;
            packageInfo.version = version;
            packageInfo.rnMinVer = rnMinVer;
            packageInfo.rnMaxVer = rnMaxVer;
            BundleManager.getInstance().writePackageInfo(packageInfo);
        }
    }

    /**
     * Lines are joined without newline characters. Returns an empty string when the asset cannot
     * be opened or read.
     */
    private String readPresetJsonFromAssets() {
        BufferedReader reader = null;
        try {
            InputStream inputStream = SearchBoxApp.getAppContext().getAssets().open("reactnative/preset" + File.separator + "preset.json");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
