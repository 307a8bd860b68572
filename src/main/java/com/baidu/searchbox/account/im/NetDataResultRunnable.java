/*
 * UI-thread handler for the friend sync result. It always hides the loading text. On success it
 * reloads the local friend data and shows the no-friend text only when the reloaded list is null
 * or empty; on failure it shows an error toast.
 */
package com.baidu.searchbox.account.im;

import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.R;

/**
 * net data result runnable
 */
class NetDataResultRunnable implements Runnable {

    final FriendSyncCallback parent;
    final boolean success;

    NetDataResultRunnable(FriendSyncCallback parent, boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        parent.activity.hideLoadingTextView();
        if (success) {
            // initLocalData runs before the emptiness check, so mData holds the freshly loaded
            // friends when it is tested.
            parent.activity.initLocalData();
            if (parent.activity.mData == null || parent.activity.mData.size() <= 0) {
                parent.activity.mTxtNoFriend.setVisibility(View.VISIBLE);
            } else {
                parent.activity.mTxtNoFriend.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(parent.activity, R.string.lightapp_verify_phone_num_default_error, Toast.LENGTH_SHORT).show();
        }
    }
}
