/*
 * Gives the mic view's three buttons a pressed look. On down, the touched button gets its pressed
 * text colour and drawable; on up or cancel, it gets the normal ones back. The button is picked by
 * view id, and views with other ids are left alone.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.voicesearch.ResourceIds;

class MicButtonTouchListener implements View.OnTouchListener {
    final InputDialogMicView micView;

    MicButtonTouchListener(InputDialogMicView micView) {
        this.micView = micView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean pressed;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;

            // Moves return early, so a finger sliding over the button does not restyle it on every
            // event.
            case MotionEvent.ACTION_MOVE:
                return false;

            // Up, cancel and any other action restore the normal style.
            default:
                pressed = false;
                break;
        }

        if (view.getId() == ResourceIds.ViewIds.btn_mic_i_know) {
            if (pressed) {
                micView.iKnowButton.setTextColor(micView.iKnowPressedTextColor);
                micView.applyIKnowButtonPressedDrawable();
            } else {
                micView.iKnowButton.setTextColor(micView.iKnowTextColor);
                micView.applyIKnowButtonDrawable();
            }
        } else if (view.getId() == ResourceIds.ViewIds.btn_mic_setting) {
            if (pressed) {
                micView.settingButton.setTextColor(micView.settingPressedTextColor);
                micView.applySettingButtonPressedDrawable();
            } else {
                micView.settingButton.setTextColor(micView.settingTextColor);
                micView.applySettingButtonDrawable();
            }
        } else if (view.getId() == ResourceIds.ViewIds.btn_mic_cancel) {
            if (pressed) {
                micView.cancelButton.setTextColor(micView.cancelPressedTextColor);
                micView.applyCancelButtonPressedDrawable();
            } else {
                micView.cancelButton.setTextColor(micView.cancelTextColor);
                micView.applyCancelButtonDrawable();
            }
        }
        // Returning false leaves the touch unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
