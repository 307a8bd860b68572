package com.baidu.android.ext.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Runs the dialog's button hook, dismisses the dialog, then calls the caller's listener with the
 * positive button code.
 */
class ProgressPositiveButtonListener implements View.OnClickListener {
    final ProgressBarDialog.ProgressBarDialogBuilder builder;
    final DialogInterface.OnClickListener listener;

    ProgressPositiveButtonListener(ProgressBarDialog.ProgressBarDialogBuilder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    public void onClick(View v) {
        this.builder.dialog.onButtonClick(DialogInterface.BUTTON_POSITIVE);
        this.builder.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.builder.dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
