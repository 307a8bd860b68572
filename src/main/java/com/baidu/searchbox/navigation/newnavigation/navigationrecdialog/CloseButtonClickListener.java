/*
 * Closes the dialog from its close button: reports a "close" event, finishes the activity, and
 * suppresses the exit animation by passing zero resources to overridePendingTransition.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.view.View;

/**
 * 关闭Dialog的按钮
 */
class CloseButtonClickListener implements View.OnClickListener {

    final NavigationRecDialogActivity activity;

    CloseButtonClickListener(NavigationRecDialogActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.reportEvent("close");
        activity.finish();
        // disable dialog exit animation
        activity.overridePendingTransition(0, 0);
    }
}
