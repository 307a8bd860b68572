/*
 * Click handler that deletes the config file from the root of external storage and marks the
 * runtime config as changed.
 */
package com.baidu.searchbox.developer;

import android.os.Environment;
import android.view.View;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

import java.io.File;

class DeleteConfigFileClickListener implements View.OnClickListener {

    final DebugPluginThirdActivity activity;

    DeleteConfigFileClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File externalDir = Environment.getExternalStorageDirectory();
        File configFile = new File(externalDir, SearchBoxConfig.getConfigFileName());
        if (configFile.exists()) {
            boolean deleted = configFile.delete();
            // The config-changed flag is set only after a successful delete. A missing file, or a
            // delete that fails, leaves it untouched.
            if (deleted) {
                RuntimeEnvUtils.setConfigChanged(SearchBoxApp.getAppContext(), true);
            }
        }
    }
}
