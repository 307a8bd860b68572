/*
 * Runnable that forwards a back press to the React instance manager of one bundle entry;
 * finishRNActivity creates it and posts it to the UI thread.
 */
package com.baidu.searchbox.reactnative.modules;

import com.baidu.searchbox.reactnative.ReactBundleManager;

class BackPressedRunnable implements Runnable {

    final RNSearchBoxModule module;
    final ReactBundleManager.ReactBundleEntry entry;

    BackPressedRunnable(RNSearchBoxModule module,ReactBundleManager.ReactBundleEntry entry){
        this.module = module;
        this.entry = entry;
    }

    @Override
    public void run() {
        entry.reactInstanceManager.onBackPressed();
    }
}
