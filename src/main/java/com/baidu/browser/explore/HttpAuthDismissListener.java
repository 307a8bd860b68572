/*
 * Cancel handler for the HTTP auth dialog, run on the back key or an outside tap. It forwards to
 * the dialog's cancel listener when one is set.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class HttpAuthDismissListener implements DialogInterface.OnCancelListener {

	final HttpAuthDialog owner;
	
	HttpAuthDismissListener(HttpAuthDialog h) {
		owner = h;
	}
	
    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.cancelListener != null) {
            owner.cancelListener.onCancel();
        }
    }
}
