/*
 * Finishes the recommendation dialog when RecDialogManager reports completion. When the dialog was
 * opened from the "float" source, it also scrolls the home view to its feed.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.text.TextUtils;

import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;

class AddResultCallback implements RecDialogListener {

    final AddButtonClickListener outer;

    AddResultCallback(AddButtonClickListener outer) {
        this.outer = outer;
    }

    @Override public void onComplete(String json) {
        outer.activity.finish();
        // disable dialog exit animation
        outer.activity.overridePendingTransition(0, 0);

        // Only the "float" source snaps to the feed, and the home view may be null, so the snap is
        // guarded.
        if (TextUtils.equals(outer.activity.mSource, "float")) {
            HomeFeedView view = (HomeFeedView) MainTabManager.getHomeView();
            if (view != null) {
                view.snapToFeed();
            }
        }
    }
}
