/*
 * Forwards each click on the view it is attached to into the action bar state's back-pressed
 * handler.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class ActionBarBackClickListener implements View.OnClickListener {

    final ActionBarBaseState actionBarState;
    
    ActionBarBackClickListener(final ActionBarBaseState outer) {
        actionBarState = outer;
    }

    @Override
    public void onClick(final View v) {
        actionBarState.onActionBarBackPressed();
    }

}
