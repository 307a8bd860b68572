/*
 * Handles the negative button of a ProgressBarDialog by reporting the click to the dialog,
 * dismissing it and then calling the caller's listener, if there is one, with the same code.
 */
package com.baidu.android.ext.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class ProgressNegativeButtonListener implements View.OnClickListener {
    final ProgressBarDialog.ProgressBarDialogBuilder builder;
    final DialogInterface.OnClickListener listener;

    ProgressNegativeButtonListener(ProgressBarDialog.ProgressBarDialogBuilder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    public void onClick(View v) {
        // -2 identifies the negative button
        this.builder.dialog.onButtonClick(-2);
        this.builder.dialog.dismiss();
        if (this.listener != null) {
            this.listener.onClick(this.builder.dialog, -2);
        }
    }
}
