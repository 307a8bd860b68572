/*
 * Copies the running-experiments text captured when the dialog was built to the clipboard when the
 * positive button is pressed, using the activity context reached through
 * RunningExperimentClickListener.
 */
package com.baidu.searchbox.developer;

import android.content.DialogInterface;

import com.baidu.searchbox.util.ClipboardHelper;

class CopyRunningExperimentDialogListener implements DialogInterface.OnClickListener {
    final RunningExperimentClickListener outer;
    final String text;

    CopyRunningExperimentDialogListener(RunningExperimentClickListener outer, String text) {
        this.outer = outer;
        // The text is fixed at construction, fallback message included, so the copy matches what
        // the dialog showed.
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        ClipboardHelper.getInstance(outer.activity.mContext).setText(text);
    }
}
