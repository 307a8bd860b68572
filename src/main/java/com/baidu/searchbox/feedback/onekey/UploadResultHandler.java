package com.baidu.searchbox.feedback.onekey;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.searchbox.R;

class UploadResultHandler implements UploadCallback {
    final OnekeyUploadActivity activity;

    UploadResultHandler(OnekeyUploadActivity activity) {
        this.activity = activity;
    }

    @Override // com.baidu.searchbox.feedback.onekey.UploadCallback
    public void onResult(String result) {
        // Null, empty or "0" means failure. Any other string is shown as the feedback number, for
        // example "123456".
        boolean success = !TextUtils.isEmpty(result) && !TextUtils.equals(result, "0");
        if (success) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.activity.feedbackIcon.setVisibility(8);
            this.activity.feedbackNumTitle.setVisibility(0);
            this.activity.feedbackNumber.setText(result);
            this.activity.feedbackNumber.setVisibility(0);
            this.activity.setButtonStatus(OnekeyUploadActivity.FeedbackButtonStatus.SHARECOPY);
            return;
        }
        // 0 is Toast.LENGTH_SHORT. On failure the button returns to UPLOAD so the user can retry.
        Toast.makeText(this.activity.getApplicationContext(), R.string.onekey_upload_feedback_error_tip, 0).show();
        this.activity.setButtonStatus(OnekeyUploadActivity.FeedbackButtonStatus.UPLOAD);
    }
}
