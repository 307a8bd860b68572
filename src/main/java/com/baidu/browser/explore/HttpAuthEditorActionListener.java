/*
 * Lets the Done action or the Enter key on the password field submit the HTTP auth dialog,
 * consuming the matching events.
 */
package com.baidu.browser.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class HttpAuthEditorActionListener implements TextView.OnEditorActionListener {

	final HttpAuthDialog owner; 
	
	HttpAuthEditorActionListener(HttpAuthDialog h) {
		owner = h;
	}
	
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL) {
            // Enter arrives as IME_NULL with a key event for both the press and the release. The
            // release is consumed without submitting, so one key press submits once.
            if (actionId == EditorInfo.IME_NULL && event != null) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
            }
            owner.submit();
            return true;
        }
        return false;
    }
}
