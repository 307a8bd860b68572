/*
 * Click listener that forwards an action bar back-button click to the owning activity's
 * onActionBarBackPressed.
 */
package com.baidu.searchbox;

import android.view.View;

class ActionBarBackClickListener implements View.OnClickListener {
    final ActionBarBaseActivity activity;

    ActionBarBackClickListener(ActionBarBaseActivity a) {
        activity = a;
    }

    public void onClick(View view) {
        activity.onActionBarBackPressed();
    }
}
