package com.baidu.searchbox.feedback.onekey;

import android.content.DialogInterface;

import com.baidu.searchbox.R;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.socialshare.SocialShareState;

class ShareCopyClickListener implements DialogInterface.OnClickListener {
    final OnekeyUploadActivity activity;
    final String shareText;

    ShareCopyClickListener(OnekeyUploadActivity activity, String str) {
        this.activity = activity;
        this.shareText = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Share state is reset before the flag is set, so values from an earlier share do not
        // carry over.
        SocialShareState.reset();
        SocialShareState.setShareFlag(true);
        // The shared text is the localized prefix followed by the number, unlike the copy action,
        // which copies the number alone.
        ShareUtils.shareSync(this.activity.mContext, this.activity.getText(R.string.onekey_upload_feedback_number).toString() + this.shareText, "", null, "other_other");
    }
}
