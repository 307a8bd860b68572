/*
 * Positive-button handler of the dialog built by CopyCommandClickListener; it runs the activity's
 * stateCommand through Utility.invokeCommand, reaching the activity via the parent listener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.Utility;

class InvokeCommandDialogListener implements DialogInterface.OnClickListener {
    InvokeCommandDialogListener(CopyCommandClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Utility.invokeCommand(parent.activity.mContext, parent.activity.stateCommand);
    }

    final CopyCommandClickListener parent;
}
