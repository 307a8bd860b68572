/*
 * Click handler that calls PluginEnabledChecker.invokeInfoPage with the fixed arguments shown, the
 * info-page counterpart of the chat call in AccountLoginListener.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.plugins.helper.PluginEnabledChecker;

class PluginActionListener implements View.OnClickListener {
    PluginActionListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        PluginEnabledChecker.invokeInfoPage("", "", null, null);
    }

    final DebugFeaturesLayout debugTab;
}
