/*
 * Focus handler for AccountEditText that shows the clear icon only while the inner field has focus
 * and holds text; losing focus hides the icon and, when present, the auto-suggest list.
 */
package com.baidu.android.app.account.ui;

import android.text.TextUtils;
import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final AccountEditText editText;

    EditTextFocusListener(AccountEditText accountEditText) {
        this.editText = accountEditText;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        if (focused) {
            // Empty text gets no clear icon even while the field has focus.
            if (TextUtils.isEmpty(this.editText.editText.getText().toString())) {
                this.editText.clearIconView.setVisibility(View.GONE);
            } else {
                this.editText.clearIconView.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.editText.clearIconView.setVisibility(View.GONE);
        if (this.editText.autoSuggestView != null) {
            this.editText.autoSuggestView.hideSuggestions();
        }
    }
}
