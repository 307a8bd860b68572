/*
 * Opens DebugPluginCenterActivity from the tab's stored context with a direct startActivity call,
 * not the startActivitySafely helper that some sibling listeners use.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.developer.DebugPluginCenterActivity;

class OpenPluginCenterListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    OpenPluginCenterListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.tab.mContext, DebugPluginCenterActivity.class);
        this.tab.mContext.startActivity(intent);
    }
}
