/*
 * Keeps the submit button of ImageCodeVerifyActivity in step with the input. When entry becomes
 * complete the button is enabled with the enabled text color; otherwise it is disabled with the
 * un-enabled color.
 */
package com.baidu.android.app.account.activity;

import com.baidu.android.app.account.ui.InputCompleteListener;
import com.baidu.searchbox.R;

class ImageCodeEnableListener implements InputCompleteListener {
    final ImageCodeVerifyActivity activity;

    ImageCodeEnableListener(ImageCodeVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteStateChanged(boolean isComplete) {
        activity.submitButton.setEnabled(isComplete);
        if (isComplete) {
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.account_enable_text_color));
        } else {
            activity.submitButton.setTextColor(activity.getResources().getColor(R.color.account_un_enable_text_color));
        }
    }
}
