/*
 * Finishes an add once the save reports back. On success it rebuilds the navigation cache for the
 * current account and posts AddSuccessRunnable to the UI thread 500 ms later. Any error code
 * becomes showAddFailed.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.control.ResultCallback;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.util.Utility;

/**
 点击添加之后上报，完成添加。
 */
class PostResultCallback implements ResultCallback {
    final RecDialogManager manager;
    final RecDialogListener listener;

    PostResultCallback(RecDialogManager manager, RecDialogListener listener) {

        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(NavigationResult result) {
        // A null result produces no further call at all.
        if(result != null) {
            try {
                // The clear comes before the sync so that the sync refills an empty cache. An
                // account change is only logged, and the success runnable is still posted.
                NavigationUtils.clearNavigationCache(AccountUidProvider.getUid(manager.mContext));
                NavigationUtils.syncNavigationCache(manager.mContext, AccountUidProvider.getUid(manager.mContext));
            } catch (AccountChangeException e) {
                e.printStackTrace();
            }
            Utility.runOnUiThread(new AddSuccessRunnable(this), 500L);
        }
    }

    @Override
    public void onError(int errornum) {
        manager.showAddFailed(listener);
    }
}
