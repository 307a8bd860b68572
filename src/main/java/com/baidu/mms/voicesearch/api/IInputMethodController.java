/*
 * Declares the controller for an input-method voice entry: it supplies the entry view, reports and
 * sets visibility, reports whether it is attached to a window, and releases itself in doDestroy.
 */
package com.baidu.mms.voicesearch.api;

import android.view.View;

import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogInvokeInterface;

public interface IInputMethodController extends InputDialogInvokeInterface {

    /**
     * 获取InputMethodEntryView
     */
    View getInputMethodEntryView();

    int getVisibility();

    void setVisibility(int visibility);

    boolean isAddedToWindow();

    void doDestroy();
}
