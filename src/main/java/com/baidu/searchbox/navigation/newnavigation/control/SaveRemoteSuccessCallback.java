/*
 * Handles the remote fetch that follows a successful local read. A remote result with navigation
 * is delivered to the caller as a second onSuccess and then saved locally. A remote error is only
 * logged, since the caller already has the local data.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import android.util.Log;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.sync.storage.AccountChangeException;

class SaveRemoteSuccessCallback implements ResultCallback {
    final SyncCallback parent;

    SaveRemoteSuccessCallback(SyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(NavigationResult result) {
        if (result.navigation != null) {

            if (parent.callback != null) {
                parent.callback.onSuccess(result);
            }
            try {
                // An account change during the local save is only logged.
                parent.control.saveAccountNavigation(result.navigation);
            } catch (AccountChangeException e) {
                if (NavigationControl.DEBUG) Log.e("comboControl", " save remote date account change", e);
            }
        }
    }

    @Override
    public void onError(int errorcode) {
        if (NavigationControl.DEBUG)Log.d("comboControl", "get remote error: " + errorcode);
    }
}
