/*
 * Created by ScanSdPluginsRunnable for each APK found in the debug folder; a click opens
 * DebugPluginActivity with the APK's package name and absolute file path as the package_name and
 * local_path extras.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

import java.io.File;

class LocalApkClickListener implements View.OnClickListener {
    LocalApkClickListener(ScanSdPluginsRunnable parent, String packageName, File f) {
        this.parent = parent;
        this.packageName = packageName;
        this.apkFile = f;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(parent.activity, DebugPluginActivity.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("local_path", apkFile.getAbsolutePath());
        parent.activity.startActivity(intent);
    }

    final ScanSdPluginsRunnable parent;
    final String packageName;
    final File apkFile;
}
