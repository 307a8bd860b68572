/*
 * Watches the name dialog's input field. Before each edit it resets the tip text and colour, and
 * after the edit it sets the button state according to whether the field is empty.
 */
package com.baidu.searchbox.discovery.novel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.baidu.searchbox.R;

class NovelUserNameTextWatcher implements TextWatcher {
    final NovelInputUserNameActivity.UserNameDialogFragment owner;

    NovelUserNameTextWatcher(NovelInputUserNameActivity.UserNameDialogFragment dialog) {
        owner = dialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Reads the field itself rather than s, giving state 1 when the field is empty and 0
        // otherwise.
        if(TextUtils.isEmpty(owner.mEditText.getText())){
            owner.updateButtonState(1);
        }else{
            owner.updateButtonState(0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Runs before every change, so whatever tip was shown is replaced by the normal tip and
        // colour.
        owner.mTipTextView.setTextColor(owner.getResources().getColor(R.color.novel_input_tip_normal_color));
        owner.mTipTextView.setText(R.string.novel_comment_tip);
    }

}
