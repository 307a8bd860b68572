/*
 * Does the same as DontResendCancelListener, but on a dialog button click, whichever button it is.
 */
package com.baidu.searchbox;

import android.content.DialogInterface;

class DontResendClickListener implements DialogInterface.OnClickListener {
    final SettingsCommonActivity.SettingsWebViewClient mClient;

    DontResendClickListener(final SettingsCommonActivity.SettingsWebViewClient client_) {
        mClient = client_;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no pending mDontResend, for example after the pair was already used, the click
        // leaves the title bar unchanged.
        if (mClient.mDontResend != null) {
            mClient.mDontResend.sendToTarget();
            mClient.mResend = null;
            mClient.mDontResend = null;
            mClient.activity.mTitleBar.showRightTxtZone1Text();
        }
    }
}
