/*
 * Toggles the USE_SYS_WEBKIT flag in QuickConfig, then calls RuntimeEnvUtils.reload with the
 * clicked view's context.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

class SysWebkitToggleListener implements View.OnClickListener {
    final DebugFeaturesLayout tab;

    SysWebkitToggleListener(DebugFeaturesLayout tab) {
        this.tab = tab;
    }

    public void onClick(View view) {
        // The current value defaults to false, and its negation is stored, so each click flips it.
        boolean useSysWebkit = QuickConfig.getInstance().getBoolean("USE_SYS_WEBKIT", false);
        QuickConfig.getInstance().putBoolean("USE_SYS_WEBKIT", !useSysWebkit);
        RuntimeEnvUtils.reload(view.getContext(), true);
    }
}
