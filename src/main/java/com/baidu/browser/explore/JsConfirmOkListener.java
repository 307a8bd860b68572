/*
 * A press on the dialog button answers the page's pending JavaScript confirm with yes; the which
 * argument is not checked, so any button wired to this listener confirms.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.webkit.sdk.BJsResult;

/**
 * Answers yes to a JavaScript confirm.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener {

    final WebDialogController owner;
    final BJsResult result;

    JsConfirmOkListener(WebDialogController owner, BJsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
