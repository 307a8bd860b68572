/*
 * Click listener that hides the dialog view's tips whenever its view is clicked.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    final InputDialogView dialogView;

    ViewClickListener(InputDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        dialogView.hideTipsView();
    }
}
