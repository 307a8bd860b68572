/*
 * Reload button handler that hides the reload layout and fetches the friend list from the network
 * again.
 */
package com.baidu.searchbox.account.im;

import android.view.View;

import com.baidu.android.common.logging.Log;

/**
 * reload click Listener
 */
class ReloadClickListener implements View.OnClickListener {

    final SelectFriendListActivity activity;

    ReloadClickListener(SelectFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (SelectFriendListActivity.DEBUG) {
            Log.d("SelectFriendListActivity", "click reload");
        }
        // The layout is hidden before the fetch starts, so it is not visible while the request
        // runs.
        activity.mReloadLayout.setVisibility(View.GONE);
        activity.getNetFriendData();
    }
}
