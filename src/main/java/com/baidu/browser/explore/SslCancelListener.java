/*
 * When the certificate warning dialog is cancelled, its error handler is told to cancel, so the
 * page with the bad certificate is not loaded. SslGoBackListener reaches this path by cancelling
 * the dialog.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * Stops loading the page when the certificate warning is cancelled.
 */
class SslCancelListener implements DialogInterface.OnCancelListener {

    final WebDialogController owner;
    final BSslErrorHandler handler;

    SslCancelListener(WebDialogController owner, BSslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        handler.cancel();
    }
}
