/*
 * Forwards a double click on the BdActionBar to the activity's onActionBarDoubleClick; the clicked
 * view is not used.
 */
package com.baidu.searchbox;

import android.view.View;

import com.baidu.searchbox.ui.BdActionBar;

class ActionBarDoubleClickListener implements BdActionBar.OnDoubleClickListener {
    final ActionBarBaseActivity activity;

    ActionBarDoubleClickListener(ActionBarBaseActivity a) {
        activity = a;
    }

    @Override
    public void onDoubleClick(View v) {
        activity.onActionBarDoubleClick();
    }
}
