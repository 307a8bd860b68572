/*
 * Chains the pull after the save by wrapping the caller's callback. Whether the save succeeds or
 * fails, it starts getRequester's upload with the same payload, so the caller only hears the
 * pull's outcome or a failure to start it.
 */
package com.baidu.searchbox.sync.business.favor;

import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.network.SyncCallback;

class FavorSyncCallback implements SyncCallback {
    final SyncPayload task;
    final SyncCallback callback;
    final FavorSyncRequester owner;

    FavorSyncCallback(FavorSyncRequester owner, SyncPayload items, SyncCallback callback) {
        this.owner = owner;
        this.task = items;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data, int code) {
        try {
            if (!owner.getRequester.upload(task, callback)) {
                callback.onFail(new IllegalStateException("pull request not started"));
            }
        } catch (Exception e) {
            callback.onFail(e);
        }
    }

    @Override
    public void onFail(Exception e) {
        try {
            // A failed save still triggers the pull; the save's exception reaches the caller only
            // if the pull cannot start.
            if (!owner.getRequester.upload(task, callback)) {
                callback.onFail(e);
            }
        } catch (Exception e2) {
            callback.onFail(e2);
        }
    }
}
