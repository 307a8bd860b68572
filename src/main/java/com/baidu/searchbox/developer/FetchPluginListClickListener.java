/*
 * Starts a network fetch of the plugin list for the activity's mPackageName, using pendingRefresh
 * as a guard so that only one fetch runs at a time.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

class FetchPluginListClickListener implements View.OnClickListener {
    FetchPluginListClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.pendingRefresh) {
            Toast.makeText(activity, "正在获取数据中", 1).show();
            return;
        }
        // Set before the request is made; the success, error and no-response runnables each reset
        // it.
        activity.pendingRefresh = true;
        activity.fetchNetworkData(activity.mPackageName);
    }

    final DebugPluginActivity activity;
}
