/*
 * Any click closes the manage-space screen by finishing the activity, without clearing anything.
 */
package com.baidu.searchbox;

import android.view.View;

class ManageSpaceCloseListener implements View.OnClickListener {
    final ManageSpaceActivity activity;

    ManageSpaceCloseListener(ManageSpaceActivity manageSpaceActivity) {
        this.activity = manageSpaceActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
