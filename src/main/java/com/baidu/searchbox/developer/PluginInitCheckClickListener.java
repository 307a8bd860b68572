/*
 * Click handler that refreshes the local plugin list. It refuses with a toast while
 * PluginInitManager reports that initialization has not finished, and also while a refresh has
 * already been flagged.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;

class PluginInitCheckClickListener implements View.OnClickListener {

    final DebugPluginCenterActivity activity;

    PluginInitCheckClickListener(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PluginInitManager initManager =
                PluginInitManager.getInstance(activity.getApplicationContext());
        boolean hasAllInited = initManager.hasAllInited();
        // Checked first, so the not-initialized toast takes priority over the busy toast.
        if (!hasAllInited) {
            Toast.makeText(activity, "插件列表未初始化完成，请稍后重试", Toast.LENGTH_LONG).show();
            return;
        }
        boolean hasRefreshed = activity.hasRefreshedLocalPlugin;
        if (hasRefreshed) {
            Toast.makeText(activity, "正在获取数据中", Toast.LENGTH_LONG).show();
            return;
        }
        // Set before the refresh runs; nothing in this listener clears it, so later taps show the
        // busy toast until the activity resets it.
        activity.hasRefreshedLocalPlugin = true;
        activity.refreshLocalPlugin();
    }
}
