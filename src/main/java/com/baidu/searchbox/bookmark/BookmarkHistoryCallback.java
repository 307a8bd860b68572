/*
 * Lets the bookmark and history fragments act on BookmarkHistoryActivity without holding it
 * directly. The fragments call in to update the title bar from their empty state, finish the
 * activity, set the transition for the next screen, or set favorChanged, which PageChangeListener
 * reads on a switch to the history tab.
 */
package com.baidu.searchbox.bookmark;

import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

class BookmarkHistoryCallback implements BookmarkHistoryActivity.Callback {
    final BookmarkHistoryActivity activity;

    BookmarkHistoryCallback(BookmarkHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        // The right text zone is clickable only when the list has items and the history tab
        // (position 1) is shown; every other case, including no tab host, disables it.
        if (!empty && activity.tabHost != null && activity.tabHost.getCurrentItem() == 1) {
            activity.mTitleBar.setRightTxtZone1Clickable(true);
        } else {
           activity.disableRightTxtZone();
        }
        // On the favorites tab (position 0) the right image zone is made visible whatever the
        // empty state.
        if (activity.tabHost != null && activity.tabHost.getCurrentItem() == 0) {
            activity.mTitleBar.setRightImgZone1Visibility(View.VISIBLE);
        }
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void refreshTitle() {
        activity.disableRightTxtZone();
    }

    @Override
    public void showPickMode() {
        activity.mTitleBar.setRightImgZone2Visibility(View.GONE);
        activity.mTitleBar.setRightMenuVisibility(View.GONE);
        activity.mTitleBar.setRightImgZone1Visibility(View.VISIBLE);
    }

    @Override
    public void setTransitionAnim() {
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void markChanged() {
        // Read and cleared by PageChangeListener when the history tab is selected.
        activity.favorChanged = true;
    }
}
