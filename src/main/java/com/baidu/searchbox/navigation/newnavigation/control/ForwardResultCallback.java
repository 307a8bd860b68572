/*
 * Passes the outcome of a local save on to the caller behind SaveAfterLoadCallback.
 */
package com.baidu.searchbox.navigation.newnavigation.control;

import com.baidu.searchbox.navigation.newnavigation.NavigationResult;

class ForwardResultCallback implements ResultCallback {
    final NavigationResult result;
    final SaveAfterLoadCallback parent;

    ForwardResultCallback(SaveAfterLoadCallback parent, NavigationResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void onSuccess(NavigationResult saved) {
        if (parent.callback != null) {
            // The caller gets the earlier upload result, not the local save's own result, which is
            // ignored here.
            parent.callback.onSuccess(result);
        }
    }

    @Override
    public void onError(int errorcode) {
        if (parent.callback != null) {
            // Local save errors reach the same caller.
            parent.callback.onError(errorcode);
        }
    }
}
