/*
 * Task that shows the loading text with the user-loading message when loading is true, and hides
 * the loading text otherwise.
 */
package com.baidu.searchbox.account.im;

import com.baidu.searchbox.R;

/**
 * 　loading state runnable
 */
class LoadingStateRunnable implements Runnable{
    final SelectFriendListActivity activity;
    final boolean loading;

    LoadingStateRunnable(SelectFriendListActivity activity, boolean loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void run() {
        if (loading) {
            activity.showLoadingTextView(R.string.account_other_user_loading);
        } else {
            activity.hideLoadingTextView();
        }
    }
}
