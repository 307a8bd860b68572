/*
 * Click listener that forwards any click on its view to the owning LinkmanListActivity, which then
 * shows its share dialog.
 */
package com.baidu.searchbox.account.friendselect;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
    final LinkmanListActivity activity;

    ActivityClickListener(LinkmanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
