/*
 * Click handler that asks the plugin center activity to fetch network plugin data for an empty
 * list of local plugins. It ignores the tap while an earlier fetch is still running.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.plugins.kernels.info.PluginInfo;

import java.util.ArrayList;
import java.util.List;

class EmptyPluginListClickListener implements View.OnClickListener {

    final DebugPluginCenterActivity activity;

    EmptyPluginListClickListener(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isFetching = activity.isFetchingNetworkData;
        if (isFetching) {
            Toast.makeText(activity, "正在获取数据中", Toast.LENGTH_LONG).show();
            return;
        }
        // The flag is set before the fetch starts, so further taps only show the busy toast until
        // a result runnable clears it.
        activity.isFetchingNetworkData = true;
        List<PluginInfo> emptyList = new ArrayList<>();
        activity.fetchNetworkPluginData(emptyList);
    }
}
