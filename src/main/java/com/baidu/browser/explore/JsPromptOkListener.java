/*
 * A press answers the page's pending prompt with the text of the prompt's edit field, read at the
 * moment of the click, so edits up to the press are sent; an empty field confirms with an empty
 * string.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;
import android.widget.EditText;
import com.baidu.webkit.sdk.BJsPromptResult;

/**
 * Answers a JavaScript prompt with the text the user typed.
 */
class JsPromptOkListener implements DialogInterface.OnClickListener {

    final WebDialogController owner;
    final BJsPromptResult result;
    final EditText promptText;

    JsPromptOkListener(WebDialogController owner, BJsPromptResult result, EditText promptText) {
        this.owner = owner;
        this.result = result;
        this.promptText = promptText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm(promptText.getText().toString());
    }
}
