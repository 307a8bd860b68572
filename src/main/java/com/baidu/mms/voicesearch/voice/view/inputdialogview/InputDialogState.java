/*
 * Query and setter contract for the dialog's voice states: recording, short-click processing,
 * pressed, speaking and recognizing, plus activation setters.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

public interface InputDialogState {

    public boolean isRecording();

    public boolean isShortClickProcessing();

    public boolean isPressed();

    public boolean isSpeaking();

    public boolean isRecognizing();

    public void setVoiceActive(boolean active);

    public void setShortClickActive(boolean active);
}
