/*
 * Touch listener that does nothing and returns false, leaving every touch to the view's normal
 * handling.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

class PassThroughTouchListener implements View.OnTouchListener {
    final InputDialogView dialogView;

    PassThroughTouchListener(InputDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
