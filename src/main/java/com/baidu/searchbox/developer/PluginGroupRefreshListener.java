/*
 * Click handler that turns every named plugin group from PluginGroupManager into a PluginInfo
 * request entry and asks the activity to fetch network data for that list. While a fetch is
 * running, it only shows a busy toast.
 */
package com.baidu.searchbox.developer;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PluginGroupRefreshListener implements View.OnClickListener {

    final DebugPluginCenterActivity activity;

    PluginGroupRefreshListener(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isFetching = activity.isFetchingNetworkData;
        if (isFetching) {
            Toast.makeText(activity, "正在获取数据中", Toast.LENGTH_LONG).show();
            return;
        }
        // Set before the group lookup, so the flag stays set until one of the response runnables
        // clears it.
        activity.isFetchingNetworkData = true;
        List<PluginInfo> infoList = new ArrayList<>();
        Map<String, PluginGroupManager.PluginGroup> groupMap =
                PluginGroupManager.getAllPluginGroup(activity.getApplicationContext());
        // A null map or null key set leaves the list empty, which gives the same request as the
        // empty-list button.
        if (groupMap != null) {
            Set<String> keys = groupMap.keySet();
            if (keys != null) {
                for (String name : keys) {
                    // Null and empty group names are skipped.
                    if (!TextUtils.isEmpty(name)) {
                        PluginInfo info = new PluginInfo(
                                activity.getApplicationContext(), name, "", "");
                        // Each entry uses the group name as its package name, two empty strings
                        // and a file size of -1.
                        info.setFileSize(-1L);
                        infoList.add(info);
                    }
                }
            }
        }
        activity.fetchNetworkPluginData(infoList);
    }
}
