/*
 * Cancelling the dialog that shows a page's JavaScript alert answers the alert with cancel through
 * its result, so the pending call gets an answer.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.webkit.sdk.BJsResult;

/**
 * Answers a cancelled JavaScript alert.
 */
class JsAlertCancelListener implements DialogInterface.OnCancelListener {

    final WebDialogController owner;
    final BJsResult result;

    JsAlertCancelListener(WebDialogController owner, BJsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
