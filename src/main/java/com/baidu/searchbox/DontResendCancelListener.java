/*
 * When the dialog is cancelled, sends the client's pending mDontResend message to its target,
 * clears both mResend and mDontResend, and restores the title bar's right text zone; with no
 * mDontResend pending it does nothing.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

class DontResendCancelListener implements DialogInterface.OnCancelListener {
    final SettingsCommonActivity.SettingsWebViewClient mClient;

    DontResendCancelListener(final SettingsCommonActivity.SettingsWebViewClient client_) {
        mClient = client_;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mClient. mDontResend != null) {
            mClient.mDontResend.sendToTarget();
            // Clearing both messages makes the pair one-shot, so a later cancel or click finds
            // null and does nothing.
            mClient.mResend = null;
            mClient.mDontResend = null;
            mClient.activity.mTitleBar.showRightTxtZone1Text();
        }
    }
}
