/*
 * Scans a fixed debug folder on external storage for APK files. For each file whose archive info
 * gives a non-empty package name, it records the file name and a LocalApkClickListener for it. It
 * then posts both lists, kept in matching order, to ShowSdPluginListRunnable on the activity's
 * handler, which shows them as the SD card plugin list.
 */
package com.baidu.searchbox.developer;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ScanSdPluginsRunnable implements Runnable {
    ScanSdPluginsRunnable(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> names = new ArrayList<String>();
        List callbacks = new ArrayList();
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "baidu/searchbox/debug_megapp");
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    if (file2 != null) {
                        if (file2.exists()) {
                            // Only the path suffix is checked, and the check is case-sensitive, so
                            // a name ending in .APK is skipped.
                            if (file2.getAbsolutePath().endsWith(".apk")) {
                                PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageArchiveInfo(file2.getAbsolutePath(), 0);
                                // Files the package manager cannot parse are dropped without any
                                // message.
                                if (packageArchiveInfo == null) {
                                    continue;
                                }
                                String str = packageArchiveInfo.packageName;
                                if (!TextUtils.isEmpty(str)) {
                                    names.add(file2.getName());
                                    callbacks.add(new LocalApkClickListener(this, str, file2));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Cleared once the scan ends, whether or not any APK was found.
        activity.hasRefreshedLocalPlugin = false;
        activity.mHandler.post(new ShowSdPluginListRunnable(this, names, callbacks));
    }

    final DebugPluginCenterActivity activity;
}
