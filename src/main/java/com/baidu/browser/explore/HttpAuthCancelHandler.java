/*
 * When the authentication dialog is cancelled, the pending request is cancelled through its
 * handler, and then the owner's httpAuthDialog field is cleared so it no longer points at that
 * dialog.
 */
package com.baidu.browser.explore;

import com.baidu.webkit.sdk.BHttpAuthHandler;

/**
 * Cancels the HTTP authentication when its dialog is cancelled.
 */
class HttpAuthCancelHandler implements HttpAuthDialog.HttpAuthCancelListener {

    final WebDialogController owner;
    final BHttpAuthHandler handler;

    HttpAuthCancelHandler(WebDialogController owner, BHttpAuthHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
        owner.httpAuthDialog = null;
    }
}
