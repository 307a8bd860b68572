/*
 * A Runnable that lets BundleManager.loadAllBundles be posted to run on the UI thread.
 */
package com.baidu.searchbox.reactnative.bundles;

class BundleSyncTask implements Runnable {

    final BundleManager mManager;

    BundleSyncTask(BundleManager manager) {
        this.mManager = manager;
    }

    @Override
    public void run() {
        this.mManager.loadAllBundles();
    }
}
