/*
 * Handles the card's Add button: reports an "add" event, then hands the dialog's items to
 * RecDialogManager to load and filter.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.view.View;

/**
 * 卡片的底部'添加'按钮的点击回调
 */
class AddButtonClickListener implements View.OnClickListener {

    final NavigationRecDialogActivity activity;

    AddButtonClickListener(NavigationRecDialogActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.reportEvent("add");

        // The callback reaches the activity through this listener so it can close the activity
        // once loading completes.
        RecDialogManager.getInstance(activity).loadAndFilter(activity.data.items,
                new AddResultCallback(AddButtonClickListener.this));
    }
}
