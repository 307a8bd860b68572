/*
 * Deletes the SearchBoxConfig config file from the root of external storage and then restarts the
 * app.
 */
package com.baidu.searchbox.developer.ui;

import android.os.Environment;
import android.view.View;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

import java.io.File;

    class DeleteFileClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        DeleteFileClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View view) {
            File sdcardPath = Environment.getExternalStorageDirectory();
            File config = new File(sdcardPath, SearchBoxConfig.getConfigFileName());
            if (!config.exists()) {
                // With no file to remove, the button is disabled so later clicks can't repeat the
                // check.
                view.setEnabled(false);
            } else if (config.delete()) {
                // The restart happens only after a successful delete; a failed delete leaves the
                // app running and the button enabled.
                RuntimeEnvUtils.restartApp(view.getContext(), true);
            }
        }
    }
