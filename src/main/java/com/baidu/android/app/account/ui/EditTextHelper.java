/*
 * AccountTextWatcher bound to an AccountEditText, adding no behavior of its own.
 */
package com.baidu.android.app.account.ui;

class EditTextHelper extends AccountEditText.AccountTextWatcher {
    final AccountEditText editText;

    EditTextHelper(AccountEditText accountEditText) {
        // This qualified super call gives the inner superclass its enclosing instance.
        accountEditText.super();
        this.editText = accountEditText;
    }
}
