/*
 * Click handler that empties an AccountEditText and then, if one is set, calls its
 * onClearTextListener, so that listener always runs after the text is already empty.
 */
package com.baidu.android.app.account.ui;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final AccountEditText editText;

    ClearTextClickListener(AccountEditText accountEditText) {
        this.editText = accountEditText;
    }

    @Override
    public void onClick(View v) {
        this.editText.setText("");
        if (this.editText.onClearTextListener != null) {
            this.editText.onClearTextListener.onClearText();
        }
    }
}
