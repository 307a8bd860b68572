/*
 * Receives loaded navigation data for the editor. On success it moves items with visibility "0"
 * out of both lists into the activity's removed maps. It then appends the visible types in order
 * as the baseline for change detection and posts an adapter refresh to the main thread. Errors are
 * only logged in debug builds.
 */
package com.baidu.searchbox.navigation.newnavigation;

import android.util.Log;

import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;

class NavigationLoadCallback implements ResultCallback {
    final NSNavigationEditActivity activity;

    NavigationLoadCallback(NSNavigationEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NavigationResult data) {
        // Null data or null navigation leaves the empty lists in place and posts no refresh.
        if (data != null) {
            if (data.navigation != null) {
                activity.visibleItems = activity.extractHiddenItems(activity.removedVisibleItems, 
                        data.navigation.getVisibleItems());
                activity.hiddenItems = activity.extractHiddenItems(activity.removedHiddenItems, 
                        data.navigation.getHiddenItems());
                if (activity.visibleItems != null && activity.visibleItems.size() > 0) {
                    for(NavigationItem bean : activity.visibleItems) {
                        activity.originalTypes.add(bean.getType());
                    }
                }
                activity.mHandler.post(new LoadRefreshRunnable(this));
            }
        }
    }

    @Override
    public void onError(int errnoNo) {
        if (NSNavigationEditActivity.DEBUG) {
            Log.d("NavigationEdit", "load Navigation data error: " + errnoNo);
        }
    }
}
