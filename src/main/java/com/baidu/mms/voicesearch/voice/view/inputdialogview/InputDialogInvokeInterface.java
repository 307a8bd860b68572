package com.baidu.mms.voicesearch.voice.view.inputdialogview;

/**
 * What the search box tells the voice input panel of its keyboard: the text typed so far (for
 * suggestions) and the keyboard's height (the panel takes its place).
 */
public interface InputDialogInvokeInterface {

    void translateSug(String editString);

    void invalidateViewHeight(float keyboardHeight);
}
