/*
 * Runs on the UI thread after a failed privacy update. It shows a network-error toast and resets
 * the privacy switch from the value IMBoxManager still holds, so the switch again matches the
 * server.
 */
package com.baidu.searchbox.push.set;

import android.widget.Toast;

import com.baidu.android.imsdk.box.IMBoxManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

class PrivacyErrorRunnable implements Runnable {

    final PrivacyResultListener parent;

    PrivacyErrorRunnable(PrivacyResultListener resultListener) {
        parent = resultListener;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(),
                R.string.set_net_error, Toast.LENGTH_SHORT).show();
        // Walks from PrivacyResultListener through PrivacyClickListener to reach the
        // GlobalIMSetState page.
        parent.parent.state.showDetailCheckBox.setChecked(IMBoxManager
                .getNotificationPrivacy(SearchBoxApp.getAppContext()) == 0);
    }
}
