package com.baidu.browser.sailor.webkit;

import android.app.Dialog;

/**
 * Closes the "no app for this link" dialog once its show time is up, if it is still open.
 */
class UserNameSpan implements Runnable {

    final SailorWebViewClient.MarketUrlHandler handler;

    final Dialog dialog;

    UserNameSpan(SailorWebViewClient.MarketUrlHandler handler, Dialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
