/*
 * On click, asks the PluginReadState singleton for the tab's context to refresh its read state.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.plugins.PluginReadState;

class PluginRefreshListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    PluginRefreshListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        PluginReadState.getInstance(this.tab.mContext).refreshReadState();
    }
}
