/*
 * Refreshes the activity's selectedBundleId with a freshly built bundle info text each time it
 * runs.
 */
package com.baidu.searchbox.developer;

class BundleInfoRunnable implements Runnable {
    final DebugRNActivity activity;

    BundleInfoRunnable(DebugRNActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.selectedBundleId = activity.buildBundleInfoText();
    }
}
