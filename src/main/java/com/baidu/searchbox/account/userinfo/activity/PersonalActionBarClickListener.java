/*
 * Toggles the action bar's menu on each tap of the attached view, leaving the open-or-closed
 * decision to toggleMenu.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class PersonalActionBarClickListener implements View.OnClickListener {
    final BdPersonalActionBar actionBar;

    PersonalActionBarClickListener(BdPersonalActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        actionBar.toggleMenu();
    }
}
