package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.util.ProcessUtils;

class ToggleSysWebkitListener implements View.OnClickListener {

    final AboutSettingsActivity activity;

    ToggleSysWebkitListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // USE_SYS_WEBKIT defaults to false when unset, so the first click stores true.
        boolean useSysWebkit = QuickConfig.getInstance().getBoolean("USE_SYS_WEBKIT", false);
        QuickConfig.getInstance().putBoolean("USE_SYS_WEBKIT", !useSysWebkit);
        // killSelf is called only after the flipped value has been written.
        ProcessUtils.killSelf(v.getContext(), true);
    }
}
