/*
 * Copies the switch info text captured when the dialog was built to the clipboard when the
 * positive button is pressed, using the activity context reached through
 * AbSwitchInfoClickListener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.ClipboardHelper;

class CopyAbSwitchDialogListener implements DialogInterface.OnClickListener {
    final AbSwitchInfoClickListener outer;
    final String text;

    CopyAbSwitchDialogListener(AbSwitchInfoClickListener outer, String text) {
        this.outer = outer;
        // The string is stored at construction, so later changes to the switch info do not alter
        // what is copied.
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ClipboardHelper.getInstance(outer.activity.mContext).setText(text);
    }
}
