/*
 * Enables the verify button of the SMS code screen when the input reports complete and disables it
 * otherwise, switching its text between the enabled and disabled colors.
 */
package com.baidu.android.app.account.activity;

import com.baidu.android.app.account.ui.InputCompleteListener;
import com.baidu.searchbox.R;

class SmscodeEnableListener implements InputCompleteListener {

    final SmscodeVerifyActivity verifyActivity;

    SmscodeEnableListener(SmscodeVerifyActivity spec) {
        verifyActivity = spec;
    }

    @Override
    public void onCompleteStateChanged(boolean state) {
        // Enabled state and color change together, so the button's look matches whether it can be
        // pressed.
        verifyActivity.verifyButton.setEnabled(state);
        if (state) {
            verifyActivity.verifyButton.setTextColor(verifyActivity.getResources().getColor(
                    R.color.account_enable_text_color));
        } else {
            verifyActivity.verifyButton.setTextColor(verifyActivity.getResources().getColor(
                    R.color.account_un_enable_text_color));
        }

    }
}
