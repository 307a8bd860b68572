/*
 * Refreshes the list of plugin groups only after plugin initialization has finished; otherwise it
 * shows a long toast asking the user to retry later. The work runs as CollectPluginGroupsRunnable
 * through TaskScheduler under the name refreshPluginList.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.common.task.TaskScheduler;

class RefreshPluginListClickListener implements View.OnClickListener {
    RefreshPluginListClickListener(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!PluginInitManager.getInstance(activity.getApplicationContext()).hasAllInited()) {
            Toast.makeText(activity, "插件列表未初始化完成，请稍后重试", 1).show();
        } else {
            TaskScheduler.execute(new CollectPluginGroupsRunnable(this), "refreshPluginList");
        }
    }

    final DebugPluginCenterActivity activity;
}
