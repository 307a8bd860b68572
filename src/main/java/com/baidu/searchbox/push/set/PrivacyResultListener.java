/*
 * Receives the outcome of setNotificationPrivacy. A nonzero error posts a PrivacyErrorRunnable to
 * the UI thread, because the callback may not arrive there. Success needs no work, since the
 * user's tap already set the switch.
 */
package com.baidu.searchbox.push.set;

import com.baidu.android.imsdk.account.ISetNotificationPrivacyListener;
import com.baidu.searchbox.util.Utility;

class PrivacyResultListener implements ISetNotificationPrivacyListener {

    final PrivacyClickListener parent;

    PrivacyResultListener(PrivacyClickListener privacyClickListener) {
        parent = privacyClickListener;
    }

    @Override
    public void onResult(int error, String msg) {
        if (error != 0) {
            Utility.runOnUiThread(new PrivacyErrorRunnable(this));
        }

    }
}
