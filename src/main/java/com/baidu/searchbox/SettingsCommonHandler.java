/*
 * Turns page-load results sent to the settings activity's handler into UI changes. what 0 hides
 * the error page, what 1 shows it for the code in arg1, and both restore the title bar's right
 * text zone; any other what is ignored.
 */
package com.baidu.searchbox;

import android.os.Handler;
import android.os.Message;

class SettingsCommonHandler extends Handler {
    final SettingsCommonActivity activity;

    SettingsCommonHandler(final SettingsCommonActivity activity_) {
        activity = activity_;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                // page loaded successfully
                activity.hideErrorPage();
                activity.mTitleBar.showRightTxtZone1Text();
                break;

            case 1:
                // page loaded failed, reason code msg.arg1
                int errorCode = msg.arg1;
                // arg1 is passed through unchanged, for example -6 from FeedbackClickListener when
                // there is no network.
                activity.setErrorPageVisible(errorCode);
                activity.mTitleBar.showRightTxtZone1Text();
                break;

            default:
                break;
        }
    }
}
