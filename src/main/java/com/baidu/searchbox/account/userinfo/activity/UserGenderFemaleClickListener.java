/*
 * Marks the gender as edited, shows value 0 in the view and saves at once, so a single tap commits
 * the choice.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.view.View;

class UserGenderFemaleClickListener implements View.OnClickListener {
    final AccountUserGenderActivity activity;

    UserGenderFemaleClickListener(AccountUserGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.edited = true;
        activity.updateGenderView(0);
        activity.saveGender();
    }
}
