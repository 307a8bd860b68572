/*
 * Cancelling the prompt dialog, by the back key or a touch outside it for example, answers the
 * page's pending prompt with cancel, as the negative button does.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.webkit.sdk.BJsPromptResult;

/**
 * Answers a cancelled JavaScript prompt.
 */
class JsPromptCancelListener implements DialogInterface.OnCancelListener {

    final WebDialogController owner;
    final BJsPromptResult result;

    JsPromptCancelListener(WebDialogController owner, BJsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
