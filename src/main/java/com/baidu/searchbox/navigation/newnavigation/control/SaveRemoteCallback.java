/*
 * Handles the remote fetch that follows a failed local read. A remote result with navigation is
 * delivered to the caller first and then saved locally; without navigation nothing happens. A
 * remote error is passed on, so the caller hears of failure only when both sources fail.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.util.Log;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.sync.storage.AccountChangeException;

class SaveRemoteCallback implements ResultCallback {
    final SyncCallback parent;

    SaveRemoteCallback(SyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(NavigationResult result) {
        if (result.navigation != null) {
            if (parent.callback != null) {
                parent.callback.onSuccess(result);
            }
            try{
                // A local save failure from an account change is only logged, because the caller
                // already has the data.
                parent.control.saveAccountNavigation(result.navigation);
            }catch (AccountChangeException e){
                if (NavigationControl.DEBUG) Log.e("comboControl", " save remote date account change", e);
            }

        }
    }

    @Override
    public void onError(int errorcode) {
        if (parent.callback != null) {
            parent.callback.onError(errorcode);
        }
    }
}
