/*
 * Runs the activity's lightBrowserCommand via Utility.invokeCommand when the dialog's positive
 * button is pressed, reaching the activity through the outer click listener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.Utility;

class CmdJumpO2oDialogListener implements DialogInterface.OnClickListener {
    final CmdJumpO2oClickListener outer;

    CmdJumpO2oDialogListener(CmdJumpO2oClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // The field is read when the button is pressed.
        Utility.invokeCommand(outer.activity.mContext, outer.activity.lightBrowserCommand);
    }
}
