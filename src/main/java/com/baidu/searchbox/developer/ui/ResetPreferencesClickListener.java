/*
 * Button handler that calls SearchBoxConfig.touchConfigLock with the view's context and then
 * restarts the app; the call runs first, so it completes before the restart begins.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.RuntimeEnvUtils;

    class ResetPreferencesClickListener implements View.OnClickListener {
        final DebugFeaturesPanel panel;

        ResetPreferencesClickListener(DebugFeaturesPanel panel) {
            this.panel = panel;
        }

        @Override
        public void onClick(View view) {
            SearchBoxConfig.touchConfigLock(view.getContext());
            RuntimeEnvUtils.restartApp(view.getContext(), true);
        }
    }
