/*
 * Handles the IM login that comes before creating a group. It hides the progress bar first on
 * every result. On code 0 it calls activity.realCreate() to do the actual creation, and on any
 * other code it shows the activity's toast.
 */
package com.baidu.searchbox.account.im;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.imsdk.ImSdkManager;

/**
 * Wrap class of imsdk login callback.
 */
class CreateGroupLoginCallback implements ImSdkManager.LoginCallback2 {

    final SelectFriendListActivity activity;

    CreateGroupLoginCallback(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(int responseCode) {
        if (SelectFriendListActivity.DEBUG) {
            Log.d("SelectFriendListActivity", "createGroiup onLoginIm:" + responseCode);
            Log.d("SelectFriendListActivity", "createGroiup onLoginIm:" + responseCode);
        }

        activity.showProgressBarOnMainThread(false);
        if (responseCode == 0) {
            if (SelectFriendListActivity.DEBUG)
            Log.d("SelectFriendListActivity", "createGroiup onLoginIm success");
            activity.realCreate();
        } else {
            if (SelectFriendListActivity.DEBUG)
                Log.d("SelectFriendListActivity", "createGroiup onLoginIm fail");
            activity.toast();
        }
    }
}
