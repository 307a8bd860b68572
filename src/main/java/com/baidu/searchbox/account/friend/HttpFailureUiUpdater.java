/*
 * Shows a request failure on the UI thread. Code 1 is treated as a network error and any other
 * code as an operation error.
 */
package com.baidu.searchbox.account.friend;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.Utility;

class HttpFailureUiUpdater implements Runnable {

    final FriendSyncCallback owner;
    final int error;

    HttpFailureUiUpdater(FriendSyncCallback owner, int error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        // error 1: network failure
        if (error == 1) {
            // With an empty list the whole view switches to the matching empty state. Otherwise a
            // toast appears and the rows already shown stay on screen.
            if (owner.owner.adapter.getCount() <= 0) {
                owner.owner.showEmptyView(MyFriendFansListBaseView.EmptyType.NetError);
            } else {
                Utility.showToast(owner.owner.getContext(), owner.owner.getContext().getString(
                        R.string.update_toast_bad_net));
            }
        } else {
            if (owner.owner.adapter.getCount() <= 0) {
                owner.owner.showEmptyView(MyFriendFansListBaseView.EmptyType.OpError);
            } else {
                Utility.showToast(owner.owner.getContext(), owner.owner.getContext().getString(
                        R.string.xsearch_op_error_text));
            }
        }
        // Both pull directions are closed, because this runnable does not know which refresh
        // failed.
        owner.owner.setPullUpRefreshComplete(owner.owner.pullToRefreshListView);
        owner.owner.setPullDownRefreshComplete(owner.owner.pullToRefreshListView);
    }
}
