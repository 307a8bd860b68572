/*
 * Positive-button handler of the quit-group dialog; it calls quitGroup on the star group settings
 * page, whichever button index is passed.
 */
package com.baidu.searchbox.push.set;

import android.content.DialogInterface;

class QuitGroupDialogListener implements DialogInterface.OnClickListener {

    final StarGroupSettingState owner;

    QuitGroupDialogListener(StarGroupSettingState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.quitGroup();
    }

}
