/*
 * Receives the network reply for an asynchronous BaseSync batch, parses it under the key the
 * request was sent with, and passes the result to handleResponse.
 */
package com.baidu.searchbox.sync.core;

import com.baidu.searchbox.sync.core.data.SyncGroup;
import com.baidu.searchbox.sync.core.network.SyncCallback;

class FetchCallback implements SyncCallback {

    final BaseSync syncer;
    final String requestKey;

    FetchCallback(BaseSync syncer, String requestKey) {
        this.syncer = syncer;
        this.requestKey = requestKey;
    }

    @Override
    public void onSuccess(String body, int code) {
        try {
            SyncGroup group = syncer.parseResponse(syncer.syncType, body, code, requestKey);
            boolean more = syncer.handleResponse(group);
            if (more) {
                // Any remaining batches continue in blocking mode on this callback's thread,
                // starting from the key the server returned.
                syncer.sendSync(group.groupKey);
            }
        } catch (Exception e) {
            syncer.notifyException(syncer.syncType, syncer.mType, e);
        }
    }

    @Override
    public void onFail(Exception e) {
        syncer.notifyException(syncer.syncType, syncer.mType, e);
    }

}
