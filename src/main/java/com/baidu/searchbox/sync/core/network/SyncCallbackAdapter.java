/*
 * Bridges the HTTP library's string response callback to a SyncCallback, forwarding success with
 * body and status, and failures, unchanged.
 */
package com.baidu.searchbox.sync.core.network;

import com.baidu.searchbox.http.callback.StringResponseCallback;

class SyncCallbackAdapter extends StringResponseCallback {

    final HttpSyncSender sender;
    final SyncCallback callback;

    SyncCallbackAdapter(HttpSyncSender httpSyncSender, SyncCallback syncCallback) {
        this.sender = httpSyncSender;
        this.callback = syncCallback;
    }

    @Override
    public void onSuccess(String response, int statusCode) {
        callback.onSuccess(response, statusCode);
    }

    @Override
    public void onFail(Exception e) {
        callback.onFail(e);
    }
}
