/*
 * On a dialog click, sends the client's pending mResend message if one is present and clears both
 * pending messages.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

class ResendClickListener implements DialogInterface.OnClickListener {
    final SettingsCommonActivity.SettingsWebViewClient mClient;

    ResendClickListener(
    final SettingsCommonActivity.SettingsWebViewClient client_) {
        mClient = client_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mClient.mResend != null) {
            mClient.mResend.sendToTarget();
            mClient.mResend = null;
            mClient.mDontResend = null;
        }
        // Unlike the don't-resend listeners, this restores the title bar text even when no message
        // is pending.
        mClient.activity.mTitleBar.showRightTxtZone1Text();
    }
}
