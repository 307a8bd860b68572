/*
 * Click listener that toggles the menu of the BdActionBar it was built with, whichever view was
 * clicked.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class ActionBarMenuToggleListener implements View.OnClickListener {
    final BdActionBar actionBar;

    ActionBarMenuToggleListener(BdActionBar bdActionBar) {
        this.actionBar = bdActionBar;
    }

    public void onClick(View v) {
        this.actionBar.toggleMenu();
    }
}
