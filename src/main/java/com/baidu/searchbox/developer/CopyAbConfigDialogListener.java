/*
 * Copies the text captured when the config dialog was built to the clipboard when its positive
 * button is pressed, using the context of the activity behind the outer AbConfigInfoClickListener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.ClipboardHelper;

class CopyAbConfigDialogListener implements DialogInterface.OnClickListener {
    final AbConfigInfoClickListener outer;
    final String text;

    CopyAbConfigDialogListener(AbConfigInfoClickListener outer, String text) {
        this.outer = outer;
        // The text is fixed at construction, so the copied text always matches what the dialog
        // displayed.
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ClipboardHelper.getInstance(outer.activity.mContext).setText(text);
    }
}
