/*
 * Closes the reset confirmation dialog and then switches the app back to the classic skin through
 * the skin center activity.
 */
package com.baidu.searchbox.theme.skin;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final SkinCenterNewActivity activity;

    ResetConfirmListener(final SkinCenterNewActivity skinCenterNewActivity) {
        activity = skinCenterNewActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        activity.resetDialog.dismiss();
        activity.resetToClassicSkin();
    }
}
