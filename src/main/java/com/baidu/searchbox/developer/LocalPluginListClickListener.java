/*
 * Shows package info for the installed copy of the activity's plugin: it locates that plugin's APK
 * file, reads its info, and replaces the installed list panel with a titled container that lists
 * it.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.List;

class LocalPluginListClickListener implements View.OnClickListener {
    LocalPluginListClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File file = DebugPluginViews.getPluginApkFile(activity.getApplicationContext(), activity.mPackageName);
        // A missing APK stops here with a long toast, and the panel keeps its current contents.
        if (!file.exists()) {
            Toast.makeText(activity, "本地安装的插件包不存在", 1).show();
            return;
        }

        List<String> pluginInfoList = DebugPluginViews.getApkInfo(activity.getApplicationContext(), file.getAbsolutePath());
        // A null result means the package info could not be read; the panel again stays as it was.
        if (pluginInfoList == null) {
            Toast.makeText(activity, "插件无法检测包信息", 1).show();
            return;
        }

        View container = DebugPluginViews.createContainerView(activity.getApplicationContext(), "插件包信息", pluginInfoList);
        activity.installedListContainer.removeAllViews();
        activity.installedListContainer.addView(container, new LinearLayout.LayoutParams(-1, -2));
    }

    final DebugPluginActivity activity;
}
