/*
 * Shows package info for the test plugin APK at the activity's localPath by placing a titled
 * container in the uninstalled list panel.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

class TestPluginListClickListener implements View.OnClickListener {
    TestPluginListClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A null or empty localPath stops here with a toast saying this is not a local test
        // plugin.
        if (TextUtils.isEmpty(activity.localPath)) {
            Toast.makeText(activity, "非本地测试插件", 1).show();
            return;
        }

        List<String> pluginInfoList = DebugPluginViews.getApkInfo(activity.getApplicationContext(), activity.localPath);
        // A null info list means the APK at that path could not be read; the panel is left
        // unchanged.
        if (pluginInfoList == null) {
            Toast.makeText(activity, "测试插件无法检测包信息", 1).show();
            return;
        }

        View container = DebugPluginViews.createContainerView(activity.getApplicationContext(), "测试插件包信息", pluginInfoList);
        activity.uninstalledListContainer.removeAllViews();
        activity.uninstalledListContainer.addView(container, new LinearLayout.LayoutParams(-1, -2));
    }

    final DebugPluginActivity activity;
}
