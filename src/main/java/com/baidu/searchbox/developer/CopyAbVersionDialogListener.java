/*
 * Copies the version summary captured when the dialog was built to the clipboard when the positive
 * button is pressed, using the activity context reached through AbVersionInfoClickListener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.ClipboardHelper;

class CopyAbVersionDialogListener implements DialogInterface.OnClickListener {
    final AbVersionInfoClickListener outer;
    final String text;

    CopyAbVersionDialogListener(AbVersionInfoClickListener outer, String text) {
        this.outer = outer;
        // The full summary line, with both labels and any placeholders, is kept as built and
        // copied unchanged.
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ClipboardHelper.getInstance(outer.activity.mContext).setText(text);
    }
}
