/*
 * Runs on the main thread after loading and gives the activity's current visible and hidden lists
 * to the edit adapter.
 */
package com.baidu.searchbox.navigation.newnavigation;

class LoadRefreshRunnable implements Runnable {
    final NavigationLoadCallback callback;

    LoadRefreshRunnable(NavigationLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.adapter.updateData(callback.activity.visibleItems,
                callback.activity.hiddenItems);
    }
}
