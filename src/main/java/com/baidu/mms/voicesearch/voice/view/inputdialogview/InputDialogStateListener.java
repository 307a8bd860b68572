/*
 * Callbacks for a dialog being shown, dismissed, or changing recognition state.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

public interface InputDialogStateListener {

    void onShow();

    void onDismiss();

    void onRecognitionChanged(boolean isRecognizing);

}
