/*
 * Launches a test plugin's activity: it builds an explicit intent with the plugin's component and
 * action and hands it to TargetActivatorProxy along with the tab's context.
 */
package com.baidu.searchbox.developer.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;

class LaunchTestPluginListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    LaunchTestPluginListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.cloud.testplugin", "com.cloud.testplugin.MainActivity"));
        intent.setAction("com.cloud.testplugin.action.OPEN_PLUGIN_TO_PLUGIN");
        intent.addFlags(134217728);
        TargetActivatorProxy.loadTargetAndRun(this.tab.mContext, intent, 286261248, null);
    }
}
