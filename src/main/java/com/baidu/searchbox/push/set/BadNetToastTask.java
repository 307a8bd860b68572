/*
 * Runnable that shows the bad-network update toast, using the activity reached through
 * owner.activity.activity and the text from the application context.
 */
package com.baidu.searchbox.push.set;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.Utility;

class BadNetToastTask implements Runnable {

    final GroupOwnerNameCallback owner;

    BadNetToastTask(GroupOwnerNameCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Utility.showToast(owner.activity.activity,
                SearchBoxApp.getAppContext().getString(R.string.update_toast_bad_net));
    }

}
