/*
 * A press on the warning's button tells the error handler to proceed, so the page loads in spite
 * of the certificate error; the which argument is ignored.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.webkit.sdk.BSslErrorHandler;

/**
 * Loads the page in spite of the certificate error.
 */
class SslContinueListener implements DialogInterface.OnClickListener {

    final WebDialogController owner;
    final BSslErrorHandler handler;

    SslContinueListener(WebDialogController owner, BSslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
