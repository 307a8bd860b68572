/*
 * Key listener that sets skipNextChange on the given PhoneTextWatcher each time the delete key
 * reaches the PhoneEditText.
 */
package com.baidu.android.app.account.ui;

import android.view.KeyEvent;
import android.view.View;

class DeleteKeyListener implements View.OnKeyListener {
    final PhoneEditText.PhoneTextWatcher deleteState;
    final PhoneEditText phoneEditText;

    DeleteKeyListener(PhoneEditText.PhoneTextWatcher deleteState, PhoneEditText phoneEditText) {
        this.deleteState = deleteState;
        this.phoneEditText = phoneEditText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            this.deleteState.skipNextChange = true;
        }
        // Returning false leaves the key unconsumed, so the view still performs the deletion after
        // the flag is set.
        return false;
    }
}
