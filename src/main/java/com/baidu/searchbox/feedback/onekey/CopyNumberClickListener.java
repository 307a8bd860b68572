package com.baidu.searchbox.feedback.onekey;

import android.content.DialogInterface;

import com.baidu.searchbox.util.ClipboardHelper;

/**
 * Dialog action that puts the bare feedback number on the clipboard.
 */
class CopyNumberClickListener implements DialogInterface.OnClickListener {
    final OnekeyUploadActivity activity;
    final String shareText;

    CopyNumberClickListener(OnekeyUploadActivity activity, String str) {
        this.activity = activity;
        this.shareText = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // shareText is read once when the dialog is built.
        ClipboardHelper.getInstance(this.activity.mContext).setText(this.shareText);
    }
}
