/*
 * Click handler for the downloaded-apps screen that opens the app-search client only when it is
 * installed; otherwise a click does nothing.
 */
package com.baidu.searchbox.downloads.ui;

import android.util.Log;
import android.view.View;

import com.baidu.appsearch.lite.AppSearchUtils;

class AppSearchLaunchListener implements View.OnClickListener {

    AppSearchLaunchListener(DownloadedCategoryAppActivity act) {
        activity = act;
    }

    final DownloadedCategoryAppActivity activity;

    @Override
    public void onClick(View v) {
        // The install check uses the application context, while the launch is given the activity
        // itself.
        if (AppSearchUtils.isAppSearchInstalled(activity.getApplicationContext())) {
            AppSearchUtils.launchAppSearch(activity, true);
            
            if (DownloadedCategoryAppActivity.DEBUG) {
                Log.d("DownloadedCategoryAppActivity", "launch appsearch!");
            }
        }
    }

}
