/*
 * Runnable that shows the soft keyboard for the input field, but only if the input view is still
 * resumed when it runs.
 */
package com.baidu.searchbox.qrcode.ui;

import com.baidu.searchbox.qrcode.utils.Utility;

class InputShowKeyboardTask implements Runnable {
    final InputView inputView;

    InputShowKeyboardTask(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void run() {
        if (this.inputView.isResumed()) {
            Utility.showInputMethod(this.inputView.inputField.getContext(), this.inputView.inputField);
        }

    }
}
