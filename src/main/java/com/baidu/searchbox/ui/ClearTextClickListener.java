/*
 * Clears the wrapped edit text when the attached view is clicked, by setting its text to an empty
 * string.
 */
package com.baidu.searchbox.ui;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final EditTextWrapper editTextWrapper;

    ClearTextClickListener(EditTextWrapper editTextWrapper) {
        this.editTextWrapper = editTextWrapper;
    }

    @Override
    public void onClick(View v) {
        this.editTextWrapper.mEditText.setText("");
    }
}
