/*
 * Confirm-button handler that builds the activity's final selection and then acts on it.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

/**
 * confirm button click listener
 */
class ConfirmClickListener implements View.OnClickListener {

    final SelectFriendListActivity activity;

    ConfirmClickListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // generateFinalData runs first so that handleFinalData sees the current selection.
        activity.generateFinalData();
        activity.handleFinalData();
    }
}
