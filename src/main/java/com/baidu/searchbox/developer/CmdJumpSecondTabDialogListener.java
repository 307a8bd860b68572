/*
 * Runs the activity's discoveryCommand via Utility.invokeCommand when the dialog's positive button
 * is pressed, reading the activity from the outer CmdJumpSecondTabClickListener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.Utility;

class CmdJumpSecondTabDialogListener implements DialogInterface.OnClickListener {
    final CmdJumpSecondTabClickListener outer;

    CmdJumpSecondTabDialogListener(CmdJumpSecondTabClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The command value is read at the moment of the press.
        Utility.invokeCommand(outer.activity.mContext, outer.activity.discoveryCommand);
    }
}
