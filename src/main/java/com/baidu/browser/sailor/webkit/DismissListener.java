package com.baidu.browser.sailor.webkit;

import android.content.DialogInterface;

/**
 * Closes the "no app for this link" dialog when it is cancelled.
 */
class DismissListener implements DialogInterface.OnCancelListener {

    final SailorWebViewClient.MarketUrlHandler handler;

    DismissListener(SailorWebViewClient.MarketUrlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
