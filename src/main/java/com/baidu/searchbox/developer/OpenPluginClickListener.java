/*
 * Opens DebugPluginActivity for the package given at construction, passing it as the package_name
 * extra. Unlike LocalApkClickListener, it adds no local_path extra.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

class OpenPluginClickListener implements View.OnClickListener {
    OpenPluginClickListener(DebugPluginCenterActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DebugPluginActivity.class);
        intent.putExtra("package_name", packageName);
        activity.startActivity(intent);
    }

    final DebugPluginCenterActivity activity;
    final String packageName;
}
