/*
 * Positive-button handler for the HTTP auth dialog. It submits the entered username and password
 * through the dialog's login listener.
 */
package com.baidu.browser.explore;

import android.content.DialogInterface;

class HttpAuthPositiveListener implements DialogInterface.OnClickListener {

	final HttpAuthDialog owner;
	
	HttpAuthPositiveListener(HttpAuthDialog h) {
		owner = h;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.submit();
    }
}
