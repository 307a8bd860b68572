/*
 * Click handler that asks the portrait setting activity to save the portrait the user has
 * selected.
 */
package com.baidu.android.app.account.activity;

import android.view.View;

class PortraitClickListener implements View.OnClickListener {

    /**
     * Owning activity, fixed at construction.
     */
    final PortraitSettingActivity portraitActivity;

    PortraitClickListener(PortraitSettingActivity spec) {
        portraitActivity = spec;
    }

    @Override
    public void onClick(View view) {
        // Save the user selected portrait.
        portraitActivity.saveSelectedPortrait();

    }
}
