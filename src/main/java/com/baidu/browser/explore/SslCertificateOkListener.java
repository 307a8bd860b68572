/*
 * Any button press on the certificate dialog acts like cancelling it: the warning comes back with
 * the same web view, handler and error, and the handler is left for the warning to answer.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * Goes back from the certificate to the warning, which asks again.
 */
class SslCertificateOkListener implements DialogInterface.OnClickListener {

    final WebDialogController owner;
    final BdSailorWebView webView;
    final BSslErrorHandler handler;
    final BSslError error;

    SslCertificateOkListener(WebDialogController owner, BdSailorWebView webView, BSslErrorHandler handler, BSslError error) {
        this.owner = owner;
        this.webView = webView;
        this.handler = handler;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared first, so the owner drops the closed certificate dialog before it opens the
        // warning again.
        owner.certificateDialog = null;
        owner.showSslWarning(webView, handler, error);
    }
}
