/*
 * Reads the current account's saved navigation on a background task and reports it to one
 * callback. Visible and hidden items come from local storage for the account's uid. On an account
 * change the callback gets an error code instead.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.util.Log;

import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;

class LoadLocalTask implements Runnable {
    final NavigationLocalControl control;
    final ResultCallback callback;

    LoadLocalTask(NavigationLocalControl control, ResultCallback callback) {
        this.control = control;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no callback, nothing is read at all.
        if(callback != null){
            String uid = AccountUidProvider.getUid(control.mContext);
            boolean success = false;
            // 1001 is the default failure code; 1002 replaces it only when the account changed
            // during the read.
            int code=1001;
            NavigationResult result = new NavigationResult();
            try {
                result.navigation = new NavigationSyncRequest();
                result.navigation.visibleItems = NavigationUtils.getAddedItems(control.mContext, uid);
                result.navigation.hiddenItems = NavigationUtils.getAddableItems(control.mContext, uid);
                // The stored version defaults to "0" when nothing has been saved for this uid.
                result.navigation.version = UserPrefs.getInstance().getString(uid, "hometab_v", "0");
                result.version = "0";
                result.timeStamp = String.valueOf(System.currentTimeMillis());
                success=true;
            } catch (AccountChangeException ace) {
                if(NavigationLocalControl.DEBUG){
                    Log.e("NavigationLocalControl", "account change exception", ace);
                }
                code=1002;
            }
            // The callback runs on whatever thread executes this task, not necessarily the UI
            // thread.
            if(success){
                callback.onSuccess(result);
            }else{
                callback.onError(code);
            }
        }
    }
}
