/*
 * Cancelling the certificate dialog does not answer the handler; it reopens the SSL warning with
 * the same web view, handler and error, so the pending load still waits for the user to continue
 * or go back from the warning.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * Goes back from the certificate to the warning, which asks again.
 */
class SslCertificateCancelListener implements DialogInterface.OnCancelListener {

    final WebDialogController owner;
    final BdSailorWebView webView;
    final BSslErrorHandler handler;
    final BSslError error;

    SslCertificateCancelListener(WebDialogController owner, BdSailorWebView webView, BSslErrorHandler handler, BSslError error) {
        this.owner = owner;
        this.webView = webView;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cleared before the warning is shown again, so the owner no longer holds the closed
        // certificate dialog.
        owner.certificateDialog = null;
        owner.showSslWarning(webView, handler, error);
    }
}
