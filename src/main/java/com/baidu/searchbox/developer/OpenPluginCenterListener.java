package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

class OpenPluginCenterListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    OpenPluginCenterListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started from the owning activity rather than the view's context, so it opens in the
        // activity's task.
        Intent intent = new Intent(activity, DebugPluginCenterActivity.class);
        activity.startActivity(intent);
    }
}
