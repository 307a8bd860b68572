/*
 * Static helpers supply the preset file names and external-storage paths. The directory path is
 * the package path with a preset4.2 folder appended.
 */
package com.baidu.searchbox.preset;

import android.os.Environment;
import android.util.Log;

import com.baidu.searchbox.AppRuntime;

public final class PresetPaths {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;

    public static String getPresetBackupName() {
        return "presetpackage.back";
    }

    public static String getPresetPackageName() {
        return "presetpackage";
    }

    public static String getPresetDirPath() {
        // Rebuilt on each call from the current external storage directory, and logged in debug
        // builds.
        String presetDirPath = Environment.getExternalStorageDirectory().getPath() + "/baidu/searchbox/preset/preset4.2";
        if (DEBUG) {
            Log.d("preset", "presetDirPath: " + presetDirPath);
        }
        return presetDirPath;
    }

    public static String getPresetPackagePath() {
        String presetpackagePath = Environment.getExternalStorageDirectory().getPath() + "/baidu/searchbox/preset";
        if (DEBUG) {
            Log.d("preset", "presetPackagePath: " + presetpackagePath);
        }
        return presetpackagePath;
    }
}
