/*
 * Reads preset.json from the presetbundles folder on external storage and walks its "items" array.
 * Each item needs a bundle id and an RN version range that admits 0.35.0.0. For each such item it
 * removes any stored record for that id, then hands the zip name and a fresh record to
 * PresetBundleInstaller. A lazily created shared instance drives this, and all the work is
 * blocking file and database access.
 */
package com.baidu.searchbox.developer;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresetBundleLoader {

    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Created on the first getInstance call, under a class lock.
     */
    private static PresetBundleLoader instance;

    /**
     * Fixed at class load from the external storage root.
     */
    public static final String PRESET_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + "presetbundles";

    public static PresetBundleLoader getInstance() {
        if (instance == null) {
            synchronized (PresetBundleLoader.class) {
                if (instance == null) {
                    instance = new PresetBundleLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only when the JSON cannot be parsed; failures of individual installs are not
     * reported.
     */
    public boolean loadPresetBundles() {
        String json = readPresetJson();
        return parsePresetBundles(json);
    }

    private boolean parsePresetBundles(String json) {
        boolean success = true;
        try {
            final JSONObject jsonTmp = new JSONObject(json);
            final JSONArray jsonArrTmp = jsonTmp.optJSONArray("items");
            // A missing or empty "items" array installs nothing and still counts as success.
            if (null != jsonArrTmp && 0 != jsonArrTmp.length()) {
                for (int i = 0; i < jsonArrTmp.length(); i++) {
                    JSONObject jsonBundle = jsonArrTmp.optJSONObject(i);
                    // Non-object entries in the array are skipped.
                    if (null != jsonBundle) {
                        handleBundleItem(jsonBundle);
                    }
                }
            }
        } catch (JSONException e) {
            // This also covers readPresetJson returning "" because the file could not be read.
            success = false;
        }
        return success;
    }

    private void handleBundleItem(JSONObject jsonBundle) {
        // optString yields "" for absent keys, so an item without bundleId is ignored below.
        String unZipTaskBundleId = jsonBundle.optString("bundleId");
        if (DEBUG) {
            Log.d("DebugBundleTask", "parse to PresetTask. BundleId:" + unZipTaskBundleId);
        }
        String unZipTaskBundleVersion = jsonBundle.optString("version");
        String zipFileName = jsonBundle.optString("zip_file_name");
        String unZipTaskRNMinVer = jsonBundle.optString("min_rnver");
        String unZipTaskRNMaxVer = jsonBundle.optString("max_rnver");
        if (!TextUtils.isEmpty(unZipTaskBundleId)) {
            if (!RNUtils.isBetweenMinAndMax("0.35.0.0", TextUtils.isEmpty(unZipTaskRNMinVer) ? "0.0.0.0"
                    : unZipTaskRNMinVer, TextUtils.isEmpty(unZipTaskRNMaxVer) ? "255.255.255.255" : unZipTaskRNMaxVer)) {
                return;
            }

            BundleRecord bundle = BundleManager.getInstance().getBundleInfo(unZipTaskBundleId);
            // The new record starts with no last version and an update version of "0".
            BundleRecord bundleInfo = new BundleRecord();
            bundleInfo.version = unZipTaskBundleVersion;
            bundleInfo.lastVersion = "";
            bundleInfo.updateVersion = "0";
            bundleInfo.bundleId = unZipTaskBundleId;
            if (bundle != null) {
                // The old record is removed before installing, even if the install later fails.
                BundleManager.getInstance().removeBundle(bundle);
            }
            PresetBundleInstaller installer = new PresetBundleInstaller();
            installer.install(zipFileName, bundleInfo);
        }

    }

    /**
     * Returns the file's lines joined without line breaks, or "" if the file cannot be opened or
     * read.
     */
    private String readPresetJson() {
        String string = "";
        BufferedReader reader = null;
        try {
            String path = PRESET_DIR + File.separator + "preset.json";
            FileInputStream stream = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(stream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            String content = stringBuilder.toString();
            string = content;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return string;
    }
}
