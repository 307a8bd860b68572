/*
 * Shows the bad-network toast for a failed member-info request, using the activity reached through
 * the callback that created it; MemberListCallback hands it to Utility.runOnUiThread.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class BadNetToast implements Runnable {
    final MemberListCallback callback;

    BadNetToast(MemberListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Utility.showToast(this.callback.activity.activity, SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
    }
}
