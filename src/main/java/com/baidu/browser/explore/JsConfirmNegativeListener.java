/*
 * Negative-button handler for a JavaScript confirm dialog. It resolves the pending result as
 * cancelled, the same outcome as dismissing the dialog.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BJsResult;

class JsConfirmNegativeListener implements DialogInterface.OnClickListener {

	final BJsResult result;
	final WebDialogController owner;
	
	JsConfirmNegativeListener(WebDialogController w, BJsResult r) {
		owner = w;
		result = r;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
