package com.baidu.searchbox.downloads.ui;

import android.util.Log;
import android.view.View;

import com.baidu.appsearch.lite.AppSearchLauncher;

class AppSearchLaunchListener implements View.OnClickListener {

    AppSearchLaunchListener(DownloadedCategoryAppActivity act) {
        activity = act;
    }

    final DownloadedCategoryAppActivity activity;

    @Override
    public void onClick(View v) {
        // When AppSearch cannot be launched, the click is silently ignored.
        if (AppSearchLauncher.canLaunchAppSearch(activity.getApplicationContext())) {
            AppSearchLauncher.launchAppSearch(activity);
            
            if (DownloadedCategoryAppActivity.DEBUG) {
                Log.d("DownloadedCategoryAppActivity", "launch appsearch!");
            }
        }
    }

}
