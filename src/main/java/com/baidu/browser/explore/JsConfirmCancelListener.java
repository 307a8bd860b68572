/*
 * Cancel handler for a JavaScript confirm dialog. A back key or an outside tap resolves the
 * pending result as cancelled, the same outcome as the negative button.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

import com.baidu.webkit.sdk.BJsResult;

class JsConfirmCancelListener implements DialogInterface.OnCancelListener {

	final BJsResult result;
	final WebDialogController owner;
	
	JsConfirmCancelListener(WebDialogController w, BJsResult r) {
		owner = w;
		result = r;
	}
	
    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
    }
}
