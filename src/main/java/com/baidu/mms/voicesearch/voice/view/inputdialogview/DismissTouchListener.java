/*
 * Touch listener that hides the dialog view's tips on any touch event and returns false, so the
 * touch still reaches the view's own handling.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final InputDialogView dialogView;

    DismissTouchListener(InputDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dialogView.hideTipsView();
        return false;
    }
}
