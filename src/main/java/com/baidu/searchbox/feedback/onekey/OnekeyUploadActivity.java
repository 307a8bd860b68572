package com.baidu.searchbox.feedback.onekey;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.feedback.onekey.upload.UploadManager;

/**
 * One-button screen. It uploads logs, then shows the returned feedback number and lets the user
 * copy or share it.
 */
public class OnekeyUploadActivity extends ActionBarBaseActivity {
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    ImageView feedbackIcon;
    TextView feedbackNumTitle;
    TextView feedbackNumber;
    Context mContext;
    private TextView feedbackTip;
    private TextView feedbackButton;
    private UploadCallback uploadCallback;
    private FeedbackButtonStatus buttonStatus = FeedbackButtonStatus.UPLOAD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_upload);
        setActionBarTitle(R.string.onekey_upload);
        init();
    }

    /**
     * Views must be found before setButtonStatus, which uses feedbackButton.
     */
    private void init() {
        this.mContext = this;
        this.feedbackIcon = (ImageView) findViewById(R.id.onekey_upload_feedback_icon);
        this.feedbackNumTitle = (TextView) findViewById(R.id.onekey_upload_feedback_num_title);
        this.feedbackNumber = (TextView) findViewById(R.id.onekey_upload_feedback_num);
        this.feedbackTip = (TextView) findViewById(R.id.onekey_upload_feedback_tip);
        this.feedbackButton = (TextView) findViewById(R.id.onekey_upload_feedback_button);
        this.feedbackIcon.setVisibility(View.VISIBLE);
        this.feedbackNumTitle.setVisibility(View.GONE);
        this.feedbackNumber.setVisibility(View.GONE);
        this.feedbackTip.setText(R.string.onekey_upload_feedback_tip);
        this.feedbackTip.setVisibility(View.VISIBLE);
        this.uploadCallback = new UploadResultHandler(this);
        this.feedbackButton.setVisibility(View.VISIBLE);
        this.feedbackButton.setOnClickListener(new ButtonClickListener(this));
        // Every visit starts in UPLOAD. The icon and tip are shown and the number is hidden until
        // an upload succeeds.
        setButtonStatus(FeedbackButtonStatus.UPLOAD);
    }

    final void onButtonClick() {
        switch (this.buttonStatus) {
            case UPLOAD:
                // The button is disabled before the upload starts so repeated taps cannot start a
                // second upload. UploadResultHandler moves it out of DISABLE.
                setButtonStatus(FeedbackButtonStatus.DISABLE);
                new UploadManager().startUpload(this.uploadCallback);
                return;
            case SHARECOPY:
                // The number comes from the TextView that UploadResultHandler filled on success.
                final String result = this.feedbackNumber.getText().toString();
                // Positive button copies the bare number. Negative button shares it with a prefix.
                new AlertDialogView.AlertDialogBuilder(this.mContext).setTitle(R.string.onekey_upload_feedback_result_text).setMessage(R.string.onekey_upload_feedback_dialog_content).setPositiveButton(R.string.onekey_upload_feedback_dialog_positive, new CopyNumberClickListener(this, result)).setNegativeButton(R.string.onekey_upload_feedback_dialog_negative, new ShareCopyClickListener(this, result)).create().show();
                return;
            // DISABLE ignores clicks.
            default:
                return;
        }
    }

    /**
     * Every change of buttonStatus goes through here, so the field and the button stay in step.
     */
    final void setButtonStatus(FeedbackButtonStatus status) {
        this.buttonStatus = status;
        switch (this.buttonStatus) {
            case UPLOAD:
                this.feedbackButton.setText(R.string.onekey_upload_feedback_title_text);
                this.feedbackButton.setEnabled(true);
                return;
            case SHARECOPY:
                this.feedbackButton.setText(R.string.onekey_upload_feedback_result_text);
                this.feedbackButton.setEnabled(true);
                return;
            // The text is left as it was, so the upload label stays visible while disabled.
            case DISABLE:
                this.feedbackButton.setEnabled(false);
                return;
            default:
                return;
        }
    }

    /**
     * UPLOAD goes to DISABLE while uploading, then to SHARECOPY on success or back to UPLOAD on
     * failure.
     */
    enum FeedbackButtonStatus {
        UPLOAD,
        SHARECOPY,
        DISABLE
    }
}
