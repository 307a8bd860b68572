/*
 * Consumes every touch event by returning true, so the view's own touch handling never runs; the
 * stored dialog view is not read.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

class InputDialogTouchBlocker implements View.OnTouchListener {

    final InputDialogView dialogView;

    InputDialogTouchBlocker(InputDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
