/*
 * Collects the package names of all plugin groups and skips empty keys; a null map or key set
 * gives an empty list. RefreshPluginListClickListener runs this through TaskScheduler, and the
 * names are posted to the activity's handler for UpdatePluginListRunnable to show.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class CollectPluginGroupsRunnable implements Runnable {
    CollectPluginGroupsRunnable(RefreshPluginListClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        List<String> names = new ArrayList<String>();
        Map<String, PluginGroupManager.PluginGroup> map = PluginGroupManager.getAllPluginGroup(parent.activity.getApplicationContext());
        if (map != null) {
            Set<String> keys = map.keySet();
            if (keys != null) {
                for (String packageName : keys) {
                    if (!TextUtils.isEmpty(packageName)) {
                        names.add(packageName);
                    }
                }
            }
        }
        // This is posted even when no names were found, so the displayed list is refreshed with an
        // empty list.
        parent.activity.mHandler.post(new UpdatePluginListRunnable(this, names));
    }

    final RefreshPluginListClickListener parent;
}
