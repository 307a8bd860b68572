/*
 * Click listener that hands every tool button click straight to the input view's tool-click
 * handler.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class InputToolClickListener implements View.OnClickListener {
    final InputView inputView;

    InputToolClickListener(InputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onClick(View view) {
        this.inputView.onToolsClick(view);
    }
}
