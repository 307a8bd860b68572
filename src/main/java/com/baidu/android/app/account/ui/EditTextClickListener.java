/*
 * Click handler that forwards a click to the AccountEditText's OnRightIconClickListener, passing
 * its right icon view, and does nothing when no listener is set.
 */
package com.baidu.android.app.account.ui;

import android.view.View;

class EditTextClickListener implements View.OnClickListener {
    final AccountEditText editText;

    EditTextClickListener(AccountEditText accountEditText) {
        this.editText = accountEditText;
    }

    @Override
    public void onClick(View v) {
        if (this.editText.onRightIconClickListener != null) {
            this.editText.onRightIconClickListener.onRightIconClick(this.editText.rightIconView);
        }
    }
}
