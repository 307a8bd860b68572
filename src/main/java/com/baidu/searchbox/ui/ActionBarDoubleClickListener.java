/*
 * Forwards a double-click on the action bar to the held ActionBarBaseState by calling its
 * onActionBarDoubleClick method.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class ActionBarDoubleClickListener implements BdActionBar.OnDoubleClickListener {
    final ActionBarBaseState state;

    ActionBarDoubleClickListener(ActionBarBaseState actionBarBaseState) {
        this.state = actionBarBaseState;
    }

    public void onDoubleClick(View v) {
        this.state.onActionBarDoubleClick();
    }
}
