/*
 * Runnable, posted to the main thread by LoadingViewManager.hideLoadingView, that hides the
 * loading view registered under one tag.
 */
package com.baidu.searchbox.reactnative;

import android.view.View;

import java.lang.ref.WeakReference;

class LoadingViewHider implements Runnable {
    final LoadingViewManager owner;
    final int viewId;

    LoadingViewHider(LoadingViewManager viewManager, int viewId) {
        owner = viewManager;
        this.viewId = viewId;
    }

    @Override
    public void run() {

        // Does nothing when the tag was never registered or when the weakly held view has already
        // been garbage collected.
        WeakReference<View> loadingViewWeak = owner.viewMap.get(viewId);
        if (loadingViewWeak != null) {
            View loadingView = loadingViewWeak.get();
            if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }
}
