/*
 * Closes the activity on click. It hides the soft keyboard using the decor view's window token,
 * records the statistic key 015102 through addOnlyKeyUEStatisticCache, and then calls finish.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.util.Utility;

class CloseClickListener implements View.OnClickListener {
    final LightBrowserActivity activity;

    CloseClickListener(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(), activity.getWindow().getDecorView()
                .getWindowToken());
        activity.addOnlyKeyUEStatisticCache("015102");
        activity.finish();
    }
}
