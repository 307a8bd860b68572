/*
 * Starts NavigationRecDialogActivity from the given activity with the manager's source as read at
 * run time; tryShow posts it to that activity's main looper.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.app.Activity;

/**
 * 启弹窗的操作
 */
class RecDialogLauncher implements Runnable {

    final Activity activity;

    final RecDialogManager manager;

    RecDialogLauncher(RecDialogManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {

        NavigationRecDialogActivity.start(activity,manager.mSource);
    }
}
