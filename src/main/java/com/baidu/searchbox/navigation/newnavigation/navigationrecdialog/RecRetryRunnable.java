/*
 * Calls tryShow again with whatever NavigationRecDialogActivity still holds in its static pending
 * fields when the scheduled retry runs.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

class RecRetryRunnable implements Runnable {
    final RecDialogManager manager;

    RecRetryRunnable(RecDialogManager manager) {

        this.manager = manager;
    }

    @Override
    public void run() {
        manager.tryShow(NavigationRecDialogActivity.pendingData, NavigationRecDialogActivity.pendingSource);
    }
}
