package com.baidu.searchbox.developer;

import android.view.View;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

/**
 * "激活配置文件并重启": touches the config lock, so that the config file counts as valid for its
 * valid duration, and restarts the app so that it is read.
 */
class ClearDataClickListener implements View.OnClickListener {
    final AboutSettingsActivity activity;

    ClearDataClickListener(AboutSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SearchBoxConfig.touchConfigLock(view.getContext());
        RuntimeEnvUtils.restartApp(view.getContext(), true);
    }
}
