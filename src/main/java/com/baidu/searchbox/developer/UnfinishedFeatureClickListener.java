/*
 * Placeholder click handler: it only shows a long toast saying the feature is still being
 * finished, using the activity as context.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.Toast;

class UnfinishedFeatureClickListener implements View.OnClickListener {
    UnfinishedFeatureClickListener(DebugPluginCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(activity, "功能还在完善中>_<", Toast.LENGTH_LONG).show();
    }

    final DebugPluginCenterActivity activity;
}
