/*
 * Click handler that only asks the activity to reload its plugin info through loadPluginInfo.
 */
package com.baidu.searchbox.developer;

import android.view.View;

class PluginActionClickListener implements View.OnClickListener {
    PluginActionClickListener(DebugPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadPluginInfo();
    }

    final DebugPluginActivity activity;
}
