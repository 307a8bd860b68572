package com.baidu.browser.sailor.webkit;

import android.content.DialogInterface;

/**
 * The OK button of the "no app for this link" dialog: it only closes the dialog.
 */
class MicDialogContract implements DialogInterface.OnClickListener {

    final SailorWebViewClient.MarketUrlHandler handler;

    MicDialogContract(SailorWebViewClient.MarketUrlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
