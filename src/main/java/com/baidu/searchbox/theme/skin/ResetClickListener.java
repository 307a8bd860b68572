/*
 * Opens the reset-to-classic confirmation dialog when the action bar's reset button is tapped.
 */
package com.baidu.searchbox.theme.skin;

import android.view.View;

class ResetClickListener implements View.OnClickListener {

    final SkinCenterNewActivity activity;

    ResetClickListener(final SkinCenterNewActivity skinCenterNewActivity) {
        activity = skinCenterNewActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.showResetDialog();
    }
}
