package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.plugins.PluginReadState;

/**
 * "插件飘新": asks the plugin read state to refresh, which recomputes the plugins' new dots.
 */
class PluginCenterClickListener implements View.OnClickListener {
    final AboutSettingsActivity activity;

    PluginCenterClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PluginReadState.getInstance(activity).refreshReadState();
    }
}
