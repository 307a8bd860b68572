/*
 * Click handler that logs the fixed theme directory under the tag "java_dev" when
 * DebugFeaturesLayout.DEBUG is set. Either way it then passes that directory to
 * ThemeStrategyUtils.checkThemeAsync.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.theme.storage.ThemeStrategyUtils;

class ClearThemeCacheListener implements View.OnClickListener {
    ClearThemeCacheListener(DebugFeaturesLayout debugTab) {
        this.debugTab = debugTab;
    }

    @Override
    public void onClick(View v) {
        if (DebugFeaturesLayout.DEBUG) {
            String zipPath = "/data/data/com.baidu.searchbox/theme/";
            Log.i("java_dev", "zipPath:" + zipPath);
        }

        // The path is declared again because the variable inside the DEBUG block is scoped to that
        // block.
        String zipPath = "/data/data/com.baidu.searchbox/theme/";
        ThemeStrategyUtils.checkThemeAsync(zipPath, "");
    }

    final DebugFeaturesLayout debugTab;
}
