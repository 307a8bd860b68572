/*
 * Implements IInputMethodController by wrapping one InputDialogRootView built in the constructor.
 * Visibility, destroy, suggestion and keyboard-height calls are all forwarded to that view.
 * getInputMethodEntryView hands the view out for the host to attach, and isAddedToWindow reports
 * whether it has a parent. Each forwarding method checks for null first, and getVisibility reports
 * GONE when there is no view.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mms.voicesearch.api.IInputMethodController;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogBaseView;
import com.baidu.mms.voicesearch.voice.view.inputdialogview.InputDialogRootView;

public class InputMethodControllerImpl implements IInputMethodController {

    /**
     * Assigned once in the constructor and not reassigned in this class.
     */
    private InputDialogBaseView inputDialogView = null;

    public InputMethodControllerImpl(Context context, AttributeSet attrs, String path) {
        inputDialogView = new InputDialogRootView(context, attrs, path);
    }

    @Override
    public View getInputMethodEntryView() {
        return inputDialogView;
    }

    @Override
    public boolean isAddedToWindow() {
        // A parent only shows the view sits in a hierarchy, not that the hierarchy is attached to
        // a window.
        return inputDialogView != null && inputDialogView.getParent() != null;
    }

    @Override
    public void setVisibility(int visibility) {
        if (inputDialogView != null)
            inputDialogView.setVisibility(visibility);
    }

    @Override
    public int getVisibility() {
        return inputDialogView == null ? View.GONE : inputDialogView.getVisibility();
    }

    @Override
    public void doDestroy() {
        if (inputDialogView != null)
            inputDialogView.onInputDialogDestroy();
    }

    @Override
    public void translateSug(String editString) {
        if (inputDialogView != null)
            inputDialogView.translateSug(editString);
    }

    @Override
    public void invalidateViewHeight(float keyboardHeight) {
        if (inputDialogView != null)
            inputDialogView.invalidateViewHeight(keyboardHeight);
    }

}
