/*
 * Touch listener that consumes every touch by returning true, so the view's own touch handling
 * never receives those events.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

class MicBlockingTouchListener implements View.OnTouchListener {
    final InputDialogMicView micView;

    MicBlockingTouchListener(InputDialogMicView micView) {
        this.micView = micView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
