/*
 * Negative-button handler for the HTTP auth dialog. It tells the cancel listener, if one is set,
 * that the user declined to sign in.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class HttpAuthNegativeListener implements DialogInterface.OnClickListener {

	final HttpAuthDialog owner;
	
	HttpAuthNegativeListener(HttpAuthDialog h) {
		owner = h;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.cancelListener != null) {
            owner.cancelListener.onCancel();
        }
    }
}
