/*
 * Loads and runs the plugin named by the activity's mPackageName through TargetActivatorProxy,
 * using the application context, a fixed flag value and a null final argument.
 */
package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;

class LaunchPluginClickListener implements View.OnClickListener {
    LaunchPluginClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TargetActivatorProxy.loadTargetAndRun(activity.getApplicationContext(), activity.mPackageName, 286261248, null);
    }

    final DebugPluginActivity activity;
}
