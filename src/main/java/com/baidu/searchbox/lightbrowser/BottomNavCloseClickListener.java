/*
 * Close button handler: it hides the soft keyboard, caches statistic key 015102 and finishes the
 * activity. Unlike the back button, it never walks web history.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

class BottomNavCloseClickListener implements View.OnClickListener {
    final LightBrowserBottomNavigatorActivity activity;

    BottomNavCloseClickListener(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        com.baidu.searchbox.util.Utility.forceHiddenSoftInput(
                com.baidu.searchbox.AppRuntime.getAppContext(),
                activity.getWindow().getDecorView().getWindowToken());
        activity.addOnlyKeyUEStatisticCache("015102");
        activity.finish();
    }
}
