/*
 * Click handler that opens ConfigWebActivity with two intent extras: "load_url", set to the URL
 * from SearchBoxConfig.getConfigUrl(), and "title", set to a localized string. It launches the
 * intent through Utility.startActivitySafely using the application context.
 */
package com.baidu.searchbox.developer;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.Utility;

class ConfigWebClickListener implements View.OnClickListener {

    /**
     * Used only to look up the title string resource; the launch itself goes through the
     * application context.
     */
    final DebugPluginThirdActivity activity;

    ConfigWebClickListener(DebugPluginThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(SearchBoxApp.getAppContext(), ConfigWebActivity.class);
        intent.putExtra("load_url", SearchBoxConfig.getConfigUrl());
        intent.putExtra("title",
                activity.getString(R.string.config_web_title));
        Utility.startActivitySafely(SearchBoxApp.getAppContext(), intent);
    }
}
