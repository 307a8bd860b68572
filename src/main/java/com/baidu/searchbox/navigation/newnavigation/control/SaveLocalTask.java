/*
 * Writes a navigation's visible and hidden items for the current account on a background task. It
 * then reports to the callback with a fresh, result-only object on success or an error code on
 * failure.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;

class SaveLocalTask implements Runnable {
    final NavigationLocalControl control;
    final NavigationSyncRequest navigation;
    final ResultCallback callback;

    SaveLocalTask(NavigationLocalControl control, NavigationSyncRequest navigation, ResultCallback callback) {
        this.control = control;
        this.navigation = navigation;
        this.callback = callback;
    }

    @Override
    public void run() {
        int code=1001;
        boolean success = false;
        String uid = AccountUidProvider.getUid(control.mContext);
        try {
            // The && skips the hidden save if the visible save fails, and success stays false.
            success = NavigationUtils.saveItems(control.mContext, navigation.getVisibleItems(), "added", uid)
                    && NavigationUtils.saveItems(control.mContext, navigation.getHiddenItems(), "addable", uid);
            // The version is written only after both saves succeed and only if it is non-empty, so
            // an empty version keeps the stored one.
            if(success && !TextUtils.isEmpty(navigation.version)){
                UserPrefs.getInstance().putString(uid, "hometab_v", navigation.version);
            }
        } catch (AccountChangeException ace) {
            if(NavigationLocalControl.DEBUG){
                Log.e("NavigationLocalControl", "account change exception", ace);
            }
            // 1002 replaces the default 1001 only when the account changed.
            code=1002;
            success = false;
        }
        if (callback != null) {
            if (success) {
                // The result carries no navigation, only a timestamp and version "0".
                NavigationResult result = new NavigationResult();
                result.timeStamp = String.valueOf(System.currentTimeMillis());
                result.version = "0";
                callback.onSuccess(result);
            } else {
                callback.onError(code);
            }
        }
    }
}
