/*
 * Routes every click on the attached view to the activity's webviewGoBack. It ignores which view
 * was clicked.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final LightBrowserActivity activity;

    BackClickListener(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.webviewGoBack();
    }
}
