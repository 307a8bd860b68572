/*
 * Click listener that forwards the result screen's back click to the result view's callback client
 * and ignores the click when no client is set.
 */
package com.baidu.searchbox.qrcode.ui;

import android.view.View;

class ResultBackClickListener implements View.OnClickListener {
    final ResultView resultView;

    ResultBackClickListener(ResultView resultView) {
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        if (this.resultView.mCallbackClient != null) {
            this.resultView.mCallbackClient.onResultBackClick(view);
        }

    }
}
