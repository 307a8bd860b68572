/*
 * Click handler that opens DebugPluginCenterActivity through Utility.startActivitySafely, using
 * the application context rather than the clicked view's context.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class OpenPluginCenterClickListener implements View.OnClickListener {

    final DebugPluginThirdActivity activity;

    OpenPluginCenterClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SearchBoxApp.getAppContext(), DebugPluginCenterActivity.class);
        Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
    }
}
