/*
 * Dismisses the reset-to-classic confirmation dialog held by the skin center activity without
 * changing the skin.
 */
package com.baidu.searchbox.theme.skin;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {

    final SkinCenterNewActivity activity;

    ResetCancelListener(final SkinCenterNewActivity skinCenterNewActivity) {
        activity = skinCenterNewActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        activity.resetDialog.dismiss();
    }
}
