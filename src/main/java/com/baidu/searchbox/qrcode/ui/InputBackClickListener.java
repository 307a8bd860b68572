/*
 * Click listener for the input screen's back button. It hides the soft keyboard from the input
 * field, then forwards the click to the callback client if one is set.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.utils.Utility;

class InputBackClickListener implements View.OnClickListener {
    final InputView inputView;

    InputBackClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View view) {
        Utility.hideInputMethod(view.getContext(), this.inputView.inputField);
        if (this.inputView.mCallbackClient != null) {
            this.inputView.mCallbackClient.onInputBackClick(view);
        }

    }
}
