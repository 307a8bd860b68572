/*
 * Runs after an upload: on success it saves the same navigation locally, and on error it passes
 * the error straight to the caller.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;
import com.baidu.searchbox.navigation.newnavigation.NavigationSyncRequest;

class SaveAfterLoadCallback implements ResultCallback {
    final NavigationControl control;
    final NavigationSyncRequest navigation;
    final ResultCallback callback;

    SaveAfterLoadCallback(NavigationControl control, NavigationSyncRequest navigation, ResultCallback callback) {
        this.control = control;
        this.navigation = navigation;
        this.callback = callback;
    }

    @Override
    public void onSuccess(NavigationResult result) {
        // With a null result nothing is saved, and the caller is not called.
        if (result != null) {
            control.localControl.saveNavigation(navigation, new ForwardResultCallback(this, result));
        }
    }

    @Override
    public void onError(int errorcode) {
        // An upload error skips the local save entirely.
        if (callback != null) {
            callback.onError(errorcode);
        }
    }
}
