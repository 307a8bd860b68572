/*
 * A button press on the prompt dialog cancels the page's pending prompt through its result,
 * whatever text was typed; the which argument is ignored, so any button wired here cancels.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import com.baidu.webkit.sdk.BJsPromptResult;

/**
 * Answers no to a JavaScript prompt.
 */
class JsPromptNegativeListener implements DialogInterface.OnClickListener {

    final WebDialogController owner;
    final BJsPromptResult result;

    JsPromptNegativeListener(WebDialogController owner, BJsPromptResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
